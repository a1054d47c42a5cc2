package com.selvovia.core.idservice;

/**
 * id转换器接口-规范
 */
public interface IdConverter {

    /**
     * 将 ID 实体类转换成一个 Java Long 整型
     *
     * @param id
     * @return
     */
    long convert(ID id);

    /**
     * 反向操作：将一个 Java Long 整型转换成一个 ID 实体
     *
     * @param id
     * @return
     */
    ID convert(long id);

}
