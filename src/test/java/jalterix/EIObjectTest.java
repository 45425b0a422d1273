/*
 * Builds a raw 36-byte page by hand and checks the ECC, version and CPU-type values that PAGE00
 * decodes from it.
 */
package jalterix;

import static org.junit.Assert.assertEquals;

import jalterix.data.PAGE00;

import org.junit.Test;

import tool.Tool;

public class EIObjectTest {

  @Test
  public void fieldsAreReadByTheirDefLayoutWhateverTheCase() {
    byte[] b = new byte[36];
    Tool.setValue(b, 0x1000, 0, 4);
    b[16] = 1;
    b[17] = 3;
    b[18] = 2;
    // The CPU name is padded with blanks to eight bytes, and getCPUType is expected to return it
    // without them.
    Tool.setValue(b, "PPC750  ".getBytes(), 20, 8);
    PAGE00 page = new PAGE00(b, null);
    assertEquals(1, page.getECCFun());
    assertEquals("1.3B", page.getBRVersion());
    assertEquals("PPC750", page.getCPUType());
  }
}
