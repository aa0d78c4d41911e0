package com.dordefen.app.carmanual.provider;

/**
 * One content item (text, picture or video) of a driver must-know section, with the same fields as a
 * quick-reference content.
 */
public class OwnerRapidContent extends RapidContent {
}
