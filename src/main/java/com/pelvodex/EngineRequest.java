package com.pelvodex;

/**
 * Query handed to a card source; a null request asks for every card.
 */
public final class EngineRequest {
    public String aid;
}
