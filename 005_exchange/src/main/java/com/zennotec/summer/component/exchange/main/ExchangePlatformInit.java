/*
 * Starts the exchange platform when the container initializes this servlet and holds the
 * PlatformMain in a static field that the static getters expose to other classes. init builds it,
 * then installs the request callback and config manager; destroy shuts it down.
 */
package com.zennotec.summer.component.exchange.main;

import com.zennotec.PlatformContext;
import com.zennotec.PlatformMain;
import com.zennotec.exchangeplatform.service.unit.ServiceBus;
import com.zennotec.summer.component.exchange.console.EPConfigUtils;
import com.zennotec.summer.component.exchange.web.service.ServiceRequestCallBack;

import javax.servlet.http.HttpServlet;

public class ExchangePlatformInit extends HttpServlet {
	private static final long serialVersionUID = 1L;
	private static PlatformMain platformInstance;

	/**
	 * Initialization of the servlet. <br>
	 */
	@Override
	public void init() {

		try {
			// 初始化平台
			ExchangePlatformInit.platformInstance = new PlatformMain();
			ExchangePlatformInit.platformInstance.getContext().getExchangeContext().setDataEntityRequestCallBack(new ServiceRequestCallBack());
			EPConfigUtils.setCenterManager(ExchangePlatformInit.platformInstance.getContext().configContextManager);
		} catch (Throwable e) {
			e.printStackTrace();
			// Rethrowing makes the container treat startup as failed; the field may still hold a
			// partly wired platform if a later step threw.
			throw new IllegalStateException("Exchange platform initialization failed", e);
		}

	}

	/**
	 * 销毁平台信息
	 */
	public void destroy() {

		// Null when init never ran or the PlatformMain constructor threw.
		if (null == ExchangePlatformInit.platformInstance) {
			return;
		}
		ExchangePlatformInit.platformInstance.destroy();
	}

	public static PlatformMain getPlatformInstance() {
		return ExchangePlatformInit.platformInstance;
	}

	/**
	 * @param platformInstance
	 *            the platformInstance to set
	 */
	public static void setPlatformInstance(PlatformMain platformInstance) {
		ExchangePlatformInit.platformInstance = platformInstance;
	}

	/**
	 * Both getters dereference the field directly, so they throw NullPointerException until init
	 * or setPlatformInstance has supplied an instance.
	 */
	public static PlatformContext getContext() {
		return ExchangePlatformInit.platformInstance.getContext();
	}

	public static ServiceBus getServiceBus() {
		return ExchangePlatformInit.platformInstance.getServiceBus();
	}

}
