/*
 * Declares no members, so only inherited LogicClass behaviour applies.
 */
package com.zennotec.summer.component.exchange.console.eform;

import com.zennotec.artery.parse.support.LogicClass;

public class Pzglzym extends LogicClass {

}
