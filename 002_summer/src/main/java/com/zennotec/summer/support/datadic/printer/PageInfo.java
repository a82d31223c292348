package com.zennotec.summer.support.datadic.printer;

/**
 *  分页信息
 */
public class PageInfo
{

    /**
     * 当前页，从1开始
     */
    private int page = 1;

    /**
     * 总的记录条数
     */
    private int totalCount = 0;

    /**
     * 一页上有的显示的记录数
     */
    private int perPage = 10;

    /**
     * 分页信息构造函数
     */
    public PageInfo()
    {
    }

    /**
     * 构造分页信息
     * @param totalCount 总的记录条数
     * @param perPage 每页的记录数
     */
    public PageInfo(int totalCount, int perPage)
    {
        this.totalCount = totalCount;
        this.perPage = perPage;

    }

    /**
     * 是否为第一页
     * @return 是否为第一页
     */
    public boolean isFirst()
    {
        // Pages are numbered from 1.
        return (this.page == 1);
    }

    /**
     * 是否为最后一页
     * @return 是否为最后一页
     */
    public boolean isLast()
    {
        int lastPage = 0;
        // Rounds up: 25 records at 10 per page gives last page 3. perPage must be non-zero here,
        // or the modulo throws ArithmeticException.
        if (this.totalCount % this.perPage != 0)
        {
            lastPage = this.totalCount / perPage + 1;
        }
        else
        {
            lastPage = this.totalCount / perPage;
        }
        // No records still counts as one page, so page 1 is both first and last.
        if (this.totalCount == 0)
        {
            lastPage = 1;
        }
       
        return (this.page == lastPage);
    }
    
    /**
     * 是否为第一页
     * @return 是否为第一页
     */
    public boolean getIsFirst()
    {
        return isFirst();
    }
    
    /**
     * 是否为最后一页
     * @return 是否为最后一页
     */
    public boolean getIsLast()
    {
        return isLast();
    }
    
    /**
     * 获得每页记录数
     * @return 每页记录数
     */
    public int getPerPage()
    {
        return this.perPage;
    }

    /**
     * 设置每页记录数
     * @param perPage 每页记录数
     */
    public void setPerPage(int perPage)
    {
        this.perPage = perPage;
    }

    /**
     * 获得当前页
     * @return 当前页
     */
    public int getPage()
    {
        return page;
    }

    /**
     * 设置当前页数
     * @param page 当前页
     */
    public void setPage(int page)
    {
        this.page = page;
    }

    /**
     * 获得总的记录条数
     * @return 总的记录条数
     */
    public int getTotalCount()
    {
        return this.totalCount;
    }

    /**
     * 设置总的记录条数
     * @param totalCount 总的记录条数
     */
    public void setTotalCount(int totalCount)
    {
        this.totalCount = totalCount;
    }

    /**
     * 返回总页数
     * @return 总页数
     */
    public int getTotalPage()
    {
        // No records or a zero page size both report one page, so callers never see 0.
        if (this.totalCount == 0)
        {
            return 1;
        }
        if (this.perPage == 0)
        {
            return 1;
        }

        int inc = this.totalCount % this.perPage == 0 ? 0 : 1;
        // Integer division already truncates, so floor does not change it: 25 / 10 + 1 = 3.
        return (int) Math.floor(this.totalCount / this.perPage + inc);
    }

    /**
     * 返回分页表单name值，该值恒定为"summerpageform"
     * @return 表单名
     */
    public String getFormName()
    {
        // Always the same name, so all pages share one form name.
        return "summerpageform";
    }
}
