/*
 * Declares an empty class with no fields or methods.
 */
package com.galvorio.comicsprans.app.activities;

public class UpdateComic {}
