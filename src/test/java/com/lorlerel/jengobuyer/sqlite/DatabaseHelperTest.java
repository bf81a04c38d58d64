/*
 * Exercises the cart table through DatabaseHelper in one sequence: insert two rows, read one back,
 * list and count, update, then delete, with each step relying on rows left by the previous one.
 */
package com.lorlerel.jengobuyer.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lorlerel.jengobuyer.AppTestBase;

import java.util.List;

import org.junit.Test;

public class DatabaseHelperTest extends AppTestBase {

    @Test
    public void cartRowsAreInsertedReadListedCountedUpdatedAndDeleted() {
        DatabaseHelper db = new DatabaseHelper(context);
        long first = db.insertCart("2", "160000", "102", "VIP");
        long second = db.insertCart("3", "75000", "103", "ORDINARY");
        // Positive ids confirm both inserts succeeded, and the second must exceed the first, which
        // the final check depends on.
        assertTrue(first > 0 && second > first);

        Cart cart = db.getCart(first);
        assertEquals((int) first, cart.getId());
        assertEquals("2", cart.getColumnNumber());
        assertEquals("160000", cart.getColumnTotalAmt());
        assertEquals("102", cart.getColumnTickId());
        assertEquals("VIP", cart.getCategory());
        assertNotNull(cart.getTimestamp());

        List<Cart> carts = db.getAllCarts();
        // Expects exactly two rows, so the table must start empty.
        assertEquals(2, carts.size());
        assertEquals(2, db.getCartsCount());

        cart.setColumnNumber("4");
        cart.setColumnTotalAmt("320000");
        assertEquals(1, db.updateCart(cart));
        assertEquals("320000", db.getCart(first).getColumnTotalAmt());
        assertEquals("4", db.getCart(first).getColumnNumber());
        // The untouched second row proves the update changed only the matching id.
        assertEquals("75000", db.getCart(second).getColumnTotalAmt());

        db.deleteCart(cart);
        assertEquals(1, db.getCartsCount());
        // The int id widens to long for this comparison.
        assertEquals(second, db.getAllCarts().get(0).getId());
    }
}
