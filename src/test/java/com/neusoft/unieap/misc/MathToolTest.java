/*
 * Checks what MathTool's main prints and how its sum and quotient are rounded to two decimals,
 * both for this package's class and for a same-named class in another package.
 */
package com.neusoft.unieap.misc;

import com.neusoft.unieap.test.MainOutput;

import junit.framework.TestCase;

public class MathToolTest extends TestCase {

    public void testMainPrintsRoundedResults() throws Exception {
        String[] lines = MainOutput.of(MathTool.class).trim().split("\\r?\\n");
        assertEquals("1234.57", lines[0]);
        assertEquals("3684.13", lines[1]);
        assertEquals("0.06", lines[2]);
    }

    public void testSumIsRoundedAfterAdding() {
        // 0.005 + 0.005 = 0.01 rounds to 0.01; if each operand were rounded half-up first, the sum
        // would be 0.02.
        assertEquals(0.01, MathTool.addBigFloat(0.005, 0.005), 0.0);
        assertEquals(0.01, com.neusoft.util.MathTool.addBigFloat(0.005, 0.005), 0.0);
        // 10 / 3 = 3.333… is cut to 3.33.
        assertEquals(3.33f, MathTool.divideFloat(10, 3), 0.0f);
    }

    public void testDivideByZeroThrows() {
        try {
            MathTool.divideFloat(1, 0);
            fail();
        } catch (ArithmeticException expected) {
        }
    }
}
