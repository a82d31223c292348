/*
 * Marker interface with no members; BaseLogic implements it for all logic classes.
 */
package com.zennotec.summer.logic;

public interface ILogic {

}
