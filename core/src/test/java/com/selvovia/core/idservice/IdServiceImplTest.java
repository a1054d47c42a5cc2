/*
 * Checks the id generator built for worker 5. Ids from genId must keep rising over many calls and
 * decode back to worker 5. makeId and expId must round-trip the three fields, and transTime must
 * turn the time field back into a wall-clock date.
 */
package com.selvovia.core.idservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selvovia.core.idservice.impl.IdServiceImpl;

import org.junit.Test;

public class IdServiceImplTest {

    /**
     * Worker number 5 is the value every generated id must decode back to.
     */
    private final IdService idService = new IdServiceImpl(5L);

    @Test
    public void idsAreUniqueAndRising() {
        // more ids than one millisecond's sequence holds, so the generator has to wait for the next one
        long last = idService.genId();
        for (int i = 0; i < 10000; i++) {
            long id = idService.genId();
            assertTrue(id > last);
            assertEquals(5L, idService.expId(id).getWorker());
            last = id;
        }
        assertTrue(Long.parseLong(idService.getId()) > last);
    }

    @Test
    public void expIdUndoesMakeIdAndTransTimeGivesTheDate() {
        // Packing three values and unpacking them again must give an ID equal to one built from
        // the same values.
        ID id = idService.expId(idService.makeId(123456789L, 1023L, 4095L));
        assertEquals(new ID(123456789L, 1023L, 4095L), id);

        long before = System.currentTimeMillis();
        ID now = idService.expId(idService.genId());
        // The decoded time field must map to a date between the moments just before and just after
        // generation.
        long time = idService.transTime(now.getTimeStamp()).getTime();
        assertTrue(time >= before && time <= System.currentTimeMillis());
    }
}
