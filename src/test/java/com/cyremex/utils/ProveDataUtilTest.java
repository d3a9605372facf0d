/*
 * Fills every slot and checks that one more save is refused. Then it updates, deletes and reuses a
 * freed slot, and checks the exceptions for a repeated save, an update of a deleted draft and a
 * mismatched id. The second test shows that clearEverything frees ids for saving again.
 */
package com.cyremex.utils;

import com.cyremex.model.ProveDataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The local drafts: twenty Hawk slots, one per draft id. */
@RunWith(RobolectricTestRunner.class)
public class ProveDataUtilTest {

    private static ProveDataBean bean(long id, String status) {
        ProveDataBean bean = new ProveDataBean();
        bean.setId(id);
        bean.setStatus(status);
        return bean;
    }

    @Test
    public void draftsTakeTwentySlotsAndAreUpdatedAndDeletedById() {
        // Clears first so the slot count does not depend on drafts left by another test.
        ProveDataUtil.deleteAll();
        for (long id = 1; id <= 20; id++) {
            assertTrue(ProveDataUtil.save(id, bean(id, "A")));
        }
        // With all slots taken, save returns false instead of throwing, and the refused draft
        // cannot be read back.
        assertFalse(ProveDataUtil.save(21, bean(21, "A")));
        assertEquals(20, ProveDataUtil.getAllData().size());
        assertNull(ProveDataUtil.getData(21));

        // On an existing id this replaces the draft; the later call with false stores new id 21 in
        // the slot that deleting 7 freed, so the count stays at 20.
        ProveDataUtil.saveOrUpdate(7, bean(7, "C"), true);
        assertEquals("C", ProveDataUtil.getData(7).getStatus());
        ProveDataUtil.delete(7);
        assertNull(ProveDataUtil.getData(7));
        assertTrue(ProveDataUtil.saveOrUpdate(21, bean(21, "A"), false));
        assertEquals(21, ProveDataUtil.getData(21).getId());
        assertEquals(20, ProveDataUtil.getAllData().size());

        // A repeated id throws UnsupportedOperationException, whereas a full store only returns
        // false.
        try {
            ProveDataUtil.save(21, bean(21, "A"));
            fail("a draft id is saved once");
        } catch (UnsupportedOperationException expected) {
        }
        try {
            ProveDataUtil.update(7, bean(7, "A"));
            fail("a deleted draft cannot be updated");
        } catch (IllegalArgumentException expected) {
        }
        // Draft 8 still exists, so this exception comes from the bean carrying id 9.
        try {
            ProveDataUtil.update(8, bean(9, "A"));
            fail("the id must be the draft's own");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void clearingEverythingFreesTheDraftSlots() {
        ProveDataUtil.deleteAll();
        assertTrue(ProveDataUtil.save(1, bean(1, "A")));
        ProveDataUtil.clearEverything();
        assertEquals(0, ProveDataUtil.getAllData().size());
        // The second save of id 1 succeeds instead of throwing as a repeat, which shows the clear
        // removed the stored draft and freed its slot.
        assertTrue(ProveDataUtil.save(1, bean(1, "C")));
        assertEquals("C", ProveDataUtil.getData(1).getStatus());
    }
}
