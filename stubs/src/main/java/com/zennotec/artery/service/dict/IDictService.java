package com.zennotec.artery.service.dict;

/**
 * Stand-in for the Artery form engine (host program): the data dictionary service.
 */
public interface IDictService {
}
