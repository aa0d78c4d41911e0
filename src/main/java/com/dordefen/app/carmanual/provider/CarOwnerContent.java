package com.dordefen.app.carmanual.provider;

/**
 * One content item (text, picture or video) of an owner-manual spot, with the same fields as a
 * quick-reference content.
 */
public class CarOwnerContent extends RapidContent {
}
