/*
 * Manages dictionary entries, which are SysDict rows grouped by a type string, and reads SysMdict
 * rows by table name. The read methods page or list the entries of one type. save is one
 * transactional entry point: whether value is null decides if it acts on a whole type or on a
 * single value, and status picks the operation. A value is deleted by setting delFlag to "1", and
 * adding a value that exists only in that state revives its row instead of inserting another. New
 * ids come from IdService.genId.
 */
package com.selvovia.sys.service;

import com.selvovia.core.dto.DataRet;
import com.selvovia.core.dto.PageRet;
import com.selvovia.core.exception.BaseException;
import com.selvovia.core.idservice.IdService;
import com.selvovia.sys.dao.DictDao;
import com.selvovia.sys.dao.MdictDao;
import com.selvovia.sys.dto.SysDictTypeDto;
import com.selvovia.sys.model.SysDict;
import com.selvovia.sys.model.SysMdict;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

@Service
public class DictService {

    @Autowired
    private IdService idService;
    @Autowired
    private DictDao dictDao;

    @Autowired
    private MdictDao mdictDao;

    /**
     * Pages type summaries from dictDao.dictType, filtered by key, and copies the request's page
     * number onto the result.
     */
    public PageRet<SysDictTypeDto> getTypeList(String key, Pageable pageable) {
        Page<SysDictTypeDto> sysDictTypeDtoPage = this.dictDao.dictType(key, pageable);
        PageRet<SysDictTypeDto> pageRet = new PageRet<>(sysDictTypeDtoPage);
        pageRet.setPage(pageable.getPageNumber());
        return pageRet;
    }
    /**
     * Query by example: properties left null are not matched, so only type and delFlag filter the
     * rows. An empty delFlag means "0". Results are sorted ascending by sort.
     */
    public List<SysDict> getParaList(String type, String delFlag) {
        SysDict sysDict = new SysDict();
        sysDict.setType(type);
        sysDict.setDelFlag(StringUtils.isEmpty(delFlag) ? "0" : delFlag);

        return this.dictDao.findAll(Example.of(sysDict), new Sort(Sort.Direction.ASC, "sort"));
    }

    /**
     * Unlike getParaList, no delFlag filter is applied here; the rows are whatever findByType
     * returns for the page.
     */
    public PageRet<SysDict> getPageList(String type, Pageable pageable) {
        Page<SysDict> sysDictPage = this.dictDao.findByType(type, pageable);
        PageRet<SysDict> pageRet = new PageRet<>(sysDictPage);
        pageRet.setPage(pageable.getPageNumber());
        return pageRet;
    }

    /*
    value为空时操作参数类型：status 1 新增，2 修改，其他 删除；
    value不为空时操作参数值：id为空 新增，status 3 删除，其他 修改
     */
    @Transactional
    public DataRet<String> save(String userId,SysDict sysDict, String status) {
        // The type exists only as its value rows. Status "1" counts every row of the type first,
        // then only the rows with delFlag "0".
        if (sysDict.getValue() == null) {//对参数类型操作
            if ("1".equals(status)) {//直接往该类型添加参数
                SysDict example = new SysDict();
                example.setType(sysDict.getType());
                Long count = this.dictDao.count(Example.of(example));
                // For example, a type whose three rows all have delFlag "1" gives counts of 3 and
                // then 0, so updateDelFlag revives the type with the new description. Any
                // remaining live row raises 201003.
                if (count > 0) {
                    example.setDelFlag("0");
                    count = this.dictDao.count(Example.of(example));
                    if (count == 0) {
                        this.dictDao.updateDelFlag(sysDict.getType(), sysDict.getDescription(), new Date(), userId);
                        return new DataRet<>("操作成功，类型添加成功");
                    } else {
                        throw new BaseException("201003", "该参数类型已存在");
                    }
                } else {
                    // A brand-new type is stored as its first value row, with the placeholder
                    // value "param1", label "参数1" and sort 1.
                    sysDict.setId(idService.genId());
                    sysDict.setCreateBy(userId);
                    sysDict.setCreateDate(new Date());
                    sysDict.setUpdateBy(userId);
                    sysDict.setUpdateDate(new Date());
                    sysDict.setDelFlag("0");
                    sysDict.setValue("param1");
                    sysDict.setLabel("参数1");
                    sysDict.setSort(1);
                    sysDict.setParentId("0");
                    this.dictDao.save(sysDict);
                    return new DataRet<>("操作成功，类型添加成功");
                }
            } else if ("2".equals(status)) {//直接修改该类型的名称
                SysDict example = new SysDict();
                example.setDelFlag("0");
                example.setType(sysDict.getType());

                Long count = this.dictDao.count(Example.of(example));
                // Renaming requires at least one live row of the type.
                if (count == 0) {
                    throw new BaseException("201004", "该参数不存在");
                }
                this.dictDao.updateDescription(sysDict.getDescription(), new Date(), userId, sysDict.getType());
                return new DataRet<>("操作成功，类型修改成功");
            } else {//直接删除该类型
                // Any status other than "1" or "2" deletes the type, with no existence check.
                this.dictDao.deleteByType(sysDict.getType(), new Date(), userId);
                return new DataRet<>("操作成功，类型删除成功");
            }
        } else {//对参数值操作
            // The update audit fields are set before branching, so all three value paths carry
            // them.
            sysDict.setUpdateDate(new Date());
            sysDict.setUpdateBy(userId);

            if (sysDict.getId() == null) {//直接往参数值里面添加参数
                // Status is not consulted when the id is null: such a request always takes the add
                // path, even with status "3".
                SysDict old = this.dictDao.findByTypeAndValue(sysDict.getType(), sysDict.getValue());
                if (old != null) {//该参数值已存在
                    // A matching row with delFlag "1" keeps its id and is revived with the new
                    // label and sort and a fresh creation stamp.
                    if (old.getDelFlag().equals("1")) {//该参数值处于删除状态
                        old.setDelFlag("0");
                        old.setCreateBy(userId);
                        old.setCreateDate(new Date());
                        old.setUpdateDate(new Date());
                        old.setUpdateBy(userId);
                        old.setLabel(sysDict.getLabel());
                        old.setSort(sysDict.getSort());
                        this.dictDao.save(old);
                        return new DataRet<>("操作成功，值添加成功");
                    } else {//该参数值非删除状态
                        throw new BaseException("201005", "参数值已存在");
                    }
                } else {//该参数值未存在过
                    sysDict.setId(idService.genId());
                    sysDict.setCreateBy(userId);
                    sysDict.setCreateDate(new Date());
                    sysDict.setDelFlag("0");
                    sysDict.setParentId("0");
                    this.dictDao.save(sysDict);
                    return new DataRet<>("操作成功，值添加成功");
                }
            } else if ("3".equals(status)) {//直接删除该参数值
                // Deletion saves the incoming object itself with delFlag "1"; it requires a
                // non-null id.
                sysDict.setDelFlag("1");
                this.dictDao.save(sysDict);
                return new DataRet<>("操作成功，值删除成功");
            } else {//直接修改该参数值
                SysDict old = this.dictDao.findByTypeAndValue(sysDict.getType(), sysDict.getValue());

                //修改成功前提：修改后的参数值不存在 或 与当前参数为同一条记录
                if (old == null || old.getId().longValue() == sysDict.getId().longValue()) {
                    this.dictDao.save(sysDict);
                    return new DataRet<>("操作成功，值修改成功");
                } else {
                    if (old.getDelFlag().equals("1")) {//原参数值要修改成的参数值已存在，但处于删除状态
                        throw new BaseException("201006", "原参数值要修改成的参数值已存在，但处于删除状态，请先新增该参数，再对原参数进行其他操作");
                    } else {
                        throw new BaseException("201005", "参数值已存在");
                    }
                }
            }


        }

    }

    public List<SysMdict> getMdictList(String tableName) {
        return this.mdictDao.findByTableName(tableName);
    }


}
