package com.zennotec.summer.web.taglib.ui.form.validation.client;

/*
 * 验证表达式
 * 暂定每个验证表达式的语法是：
 * 验证动作名（验证参数）+ 空格 + '验证失败的提示信息'
 */
public class ValidationGroup{
}
