package com.zennotec.artery.services.component;

/**
 * Stand-in for the Artery form engine (host program): the component service.
 */
public interface IComponentService {
}
