package com.privavio.yijiuaixin.entity.model;

/**
 * Declares no fields or methods of its own.
 */
public class BookSongModel {
}
