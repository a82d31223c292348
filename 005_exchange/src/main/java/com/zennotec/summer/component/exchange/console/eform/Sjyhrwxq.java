/*
 * Page logic class with no members of its own.
 */
package com.zennotec.summer.component.exchange.console.eform;

import com.zennotec.artery.parse.support.LogicClass;

public class Sjyhrwxq extends LogicClass {
}
