package com.zennotec.artery.parse.dataset.domain;

import com.zennotec.artery.parse.dataset.domain.impl.DefaultPageInfo;

import java.util.List;

/**
 * Stand-in for the Artery form engine (host program): one page of a dataset and its page info.
 */
public interface IPagableData {

	DefaultPageInfo getPageInfo();

	List getData();
}
