package com.zennotec.artery.service.theme;

/**
 * Stand-in for the Artery form engine (host program): the theme service.
 */
public interface IThemeService {
}
