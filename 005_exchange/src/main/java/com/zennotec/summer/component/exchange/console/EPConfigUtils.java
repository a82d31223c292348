/*
 * Gives console code static access to each configuration section held by a shared
 * ConfigContextManager. Every section has two getters: one takes a context key, checks through
 * isHasContext that the manager knows it, and returns null otherwise; the other reads the context
 * stored under CommonConst.LOCAL_CENTER_NAME with no such check. All getters read the static
 * centerManager field at call time, so a manager installed with setCenterManager is used by every
 * later call. The eform handlers below pass their platformkey request parameter as the key.
 */
package com.zennotec.summer.component.exchange.console;

import com.zennotec.exchangeplatform.common.CommonConst;
import com.zennotec.exchangeplatform.config.ConfigContext;
import com.zennotec.exchangeplatform.config.ConfigContextManager;
import com.zennotec.exchangeplatform.config.platform.CenterConfig;
import com.zennotec.exchangeplatform.config.platform.ConsoleUserConfig;
import com.zennotec.exchangeplatform.config.platform.DataExchangeConfig;
import com.zennotec.exchangeplatform.config.platform.DataUserConfig;
import com.zennotec.exchangeplatform.config.platform.DestConfig;
import com.zennotec.exchangeplatform.config.platform.DestRouteConfig;
import com.zennotec.exchangeplatform.config.platform.DiskConfig;
import com.zennotec.exchangeplatform.config.platform.DomainConfig;
import com.zennotec.exchangeplatform.config.platform.EPkeyConfig;
import com.zennotec.exchangeplatform.config.platform.ExchangeSystemConfig;
import com.zennotec.exchangeplatform.config.platform.GlobalConfig;
import com.zennotec.exchangeplatform.config.platform.LogConfig;
import com.zennotec.exchangeplatform.config.platform.MQConfig;
import com.zennotec.exchangeplatform.config.platform.MailConfig;
import com.zennotec.exchangeplatform.config.platform.MassDataTransferConfig;
import com.zennotec.exchangeplatform.config.platform.StatusConfig;
import com.zennotec.exchangeplatform.config.platform.TransferSystemConfig;
import com.zennotec.exchangeplatform.config.platform.TriggerConfig;

public class EPConfigUtils {

    /**
     * Public and static, so it can be replaced by direct assignment as well as through
     * setCenterManager. It starts as a new ConfigContextManager rather than null, so the getters
     * only dereference a null field if null is set explicitly.
     */
    public static ConfigContextManager centerManager = new ConfigContextManager();

    /**
     * Replaces the manager for all later calls. A ConfigContext that a caller already fetched
     * stays in that caller's hands.
     */
    public static void setCenterManager(ConfigContextManager centerManager) {
        EPConfigUtils.centerManager = centerManager;
    }

    public static ConfigContextManager getCenterManager() {
        return centerManager;
    }

    /**
     * True when the manager returns a non-null context for key. Each keyed getter calls this and
     * then getContext, so one keyed call looks the context up twice.
     */
    private static boolean isHasContext(String key) {
        if (centerManager.getConfigContext(key) == null) {
            return false;
        }
        return true;
    }

    public static ConfigContext getContext(String key) {
        return centerManager.getConfigContext(key);
    }

    /**
     * Looks up the context under CommonConst.LOCAL_CENTER_NAME and returns null when the manager
     * holds nothing under that name, a case the no-argument getters below do not guard against.
     */
    public static ConfigContext getContext() {
        return centerManager.getConfigContext(CommonConst.LOCAL_CENTER_NAME);
    }

    /**
     * The keyed getters share one pattern: null when the manager has no context for key, otherwise
     * the matching section of that context. Callers such as the ds_rs1 methods test the result for
     * null, while callers that go straight to setters throw NullPointerException for an unknown
     * key.
     */
    public static LogConfig getLogConfig(String key) {
        if (isHasContext(key)) {
            return getContext(key).getLogConfig();
        }
        return null;
    }

    public static ExchangeSystemConfig getExchangeSystemConfig(String key) {
        if (isHasContext(key)) {
            return getContext(key).getExchangeSystemConfig();
        }
        return null;
    }

    public static EPkeyConfig getEPkeyConfig(String key) {
        if (isHasContext(key)) {
            return getContext(key).getEpKeyConfig();
        }
        return null;
    }

    public static DataUserConfig getDataUserConfig(String key) {
        if (isHasContext(key)) {
            return getContext(key).getDataUserConfig();
        }
        return null;
    }

    public static TransferSystemConfig getTransferSystemConfig(String key) {
        if (isHasContext(key)) {
            return getContext(key).getTransferSystemConfig();
        }
        return null;
    }

    public static GlobalConfig getGlobalConfig(String key) {
        if (isHasContext(key)) {
            return getContext(key).getGlobalConfig();
        }
        return null;
    }

    public static MassDataTransferConfig getMdtConfig(String key) {
        if (isHasContext(key)) {
            return getContext(key).getMdtConfig();
        }
        return null;
    }

    public static TriggerConfig getTriggerConfig(String key) {
        if (isHasContext(key)) {
            return getContext(key).getTriggerConfig();
        }
        return null;
    }

    public static MQConfig getMQConfig(String key) {
        if (isHasContext(key)) {
            return getContext(key).getMqConfig();
        }
        return null;
    }

    public static DestConfig getDestConfig(String key) {
        if (isHasContext(key)) {
            return getContext(key).getDestConfig();
        }
        return null;
    }

    public static ConsoleUserConfig getConsoleUserConfig(String key) {
        if (isHasContext(key)) {
            return getContext(key).getConsoleUserConfig();
        }
        return null;
    }

    public static StatusConfig getStatusConfig(String key) {
        if (isHasContext(key)) {
            return getContext(key).getStatusConfig();
        }
        return null;
    }

    public static CenterConfig getCenterConfig(String key) {
        if (isHasContext(key)) {
            return getContext(key).getCenterConfig();
        }
        return null;
    }

    public static DataExchangeConfig getDataExchangeConfig(String key) {
        if (isHasContext(key)) {
            return getContext(key).getDataExchangeConfig();
        }
        return null;
    }

    public static DiskConfig getDiskConfig(String key) {
        if (isHasContext(key)) {
            return getContext(key).getDiskConfig();
        }
        return null;
    }

    public static MailConfig getMailConfig(String key) {
        if (isHasContext(key)) {
            return getContext(key).getMailConfig();
        }
        return null;
    }

    /**
     * Returns the context's DomainConfig under a different method name, so search for both
     * getDomainConfig and getNetworkSegmentConfig when tracing uses.
     */
    public static DomainConfig getNetworkSegmentConfig(String key) {
        if (isHasContext(key)) {
            return getContext(key).getDomainConfig();
        }
        return null;
    }

    public static DestRouteConfig getDestRouteConfig(String key) {
        if (isHasContext(key)) {
            return getContext(key).getDestRouteConfig();
        }
        return null;
    }

    /**
     * The no-argument getters read the local-center context directly. With no context under
     * CommonConst.LOCAL_CENTER_NAME, getContext returns null and these throw NullPointerException
     * instead of returning null as the keyed forms do.
     */
    public static LogConfig getLogConfig() {
        return getContext().getLogConfig();
    }

    public static ExchangeSystemConfig getExchangeSystemConfig() {
        return getContext().getExchangeSystemConfig();
    }

    public static EPkeyConfig getEPkeyConfig() {
        return getContext().getEpKeyConfig();
    }

    public static DataUserConfig getDataUserConfig() {
        return getContext().getDataUserConfig();
    }

    public static TransferSystemConfig getTransferSystemConfig() {
        return getContext().getTransferSystemConfig();
    }

    public static GlobalConfig getGlobalConfig() {
        return getContext().getGlobalConfig();
    }

    public static MassDataTransferConfig getMdtConfig() {
        return getContext().getMdtConfig();
    }

    public static TriggerConfig getTriggerConfig() {
        return getContext().getTriggerConfig();
    }

    public static MQConfig getMQConfig() {
        return getContext().getMqConfig();
    }

    public static DestConfig getDestConfig() {
        return getContext().getDestConfig();
    }

    public static ConsoleUserConfig getConsoleUserConfig() {
        return getContext().getConsoleUserConfig();
    }

    public static StatusConfig getStatusConfig() {
        return getContext().getStatusConfig();
    }

    public static CenterConfig getCenterConfig() {
        return getContext().getCenterConfig();
    }

    public static DataExchangeConfig getDataExchangeConfig() {
        return getContext().getDataExchangeConfig();
    }

    public static DiskConfig getDiskConfig() {
        return getContext().getDiskConfig();
    }

    public static MailConfig getMailConfig() {
        return getContext().getMailConfig();
    }

    /**
     * Same DomainConfig lookup as the keyed form, but for the local center.
     */
    public static DomainConfig getNetworkSegmentConfig() {
        return getContext().getDomainConfig();
    }

    public static DestRouteConfig getDestRouteConfig() {
        return getContext().getDestRouteConfig();
    }
}
