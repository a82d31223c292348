/*
 * Contract for checking a request against its Struts mapping, which signals failure by throwing
 * AppException.
 */
package com.zennotec.summer.web.action;

import com.zennotec.summer.exception.AppException;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;

public abstract interface IValidator {

	public abstract void validate(ActionMapping mapping, HttpServletRequest request) throws AppException;
}
