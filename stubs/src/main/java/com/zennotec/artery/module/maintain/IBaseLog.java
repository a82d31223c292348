package com.zennotec.artery.module.maintain;

/**
 * Stand-in for the Artery form engine (host program): a log entry.
 */
public interface IBaseLog {
}
