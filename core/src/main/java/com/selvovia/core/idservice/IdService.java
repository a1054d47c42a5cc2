/*
 * Declares operations that make ids as strings or longs, split an id back into its parts, build
 * one from its parts, and turn a timestamp into a Date.
 */
package com.selvovia.core.idservice;

import java.util.Date;

import org.springframework.stereotype.Service;

@Service
public interface IdService {
    String getId();

    long genId();

    ID expId(long id);

    Date transTime(long timestamp);

    long makeId(long timestamp, long nodeId, long sequence);
    long makeId(long nodeId, long sequence);
}
