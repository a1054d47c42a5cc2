/*
 * Turns a Spring Data Page into a DataRet whose body is the page content, adding the page index
 * and the total row count.
 */
package com.selvovia.core.dto;

import java.util.List;

import org.springframework.data.domain.Page;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * 分页返回结果：数据为当前页内容
 */
@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
public class PageRet<T> extends DataRet<List<T>> {
    /**
     * 当前页
     */
    private int page;
    /**
     * 总记录数
     */
    private long total;

    public PageRet(Page<T> page) {
        super(page.getContent());
        // Spring Data numbers pages from zero.
        this.page = page.getNumber();
        this.total = page.getTotalElements();
    }
}
