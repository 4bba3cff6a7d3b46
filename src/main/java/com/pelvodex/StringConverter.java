package com.pelvodex;

public interface StringConverter {
    String convert(String msg);
}
