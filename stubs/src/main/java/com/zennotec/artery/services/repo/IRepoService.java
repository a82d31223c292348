package com.zennotec.artery.services.repo;

/**
 * Stand-in for the Artery form engine (host program): the form repository service.
 */
public interface IRepoService {
}
