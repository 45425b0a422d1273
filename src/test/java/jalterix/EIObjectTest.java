package jalterix;

import static org.junit.Assert.assertEquals;

import jalterix.data.PAGE00;
import jalterix.data.PAGE18;
import jalterix.data.ValidValueList;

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
    Tool.setValue(b, "PPC750  ".getBytes(), 20, 8);
    PAGE00 page = new PAGE00(b, null);
    assertEquals(1, page.getECCFun());
    assertEquals("1.3B", page.getBRVersion());
    assertEquals("PPC750", page.getCPUType());
  }

  @Test
  public void stringsOfPage18PointIntoThePage() {
    byte[] b = new byte[128];
    Tool.setValue(b, 24, 0, 2);
    Tool.setValue(b, 5, 2, 2);
    Tool.setValue(b, "Alpha".getBytes(), 24, 5);
    assertEquals("Alpha", new PAGE18(b, null).getControllerName());
  }

  @Test
  public void theValueListFollowsTheDefaultValue() {
    byte[] b = new byte[20];
    b[0] = 4;
    b[1] = 2;
    Tool.setValue(b, 160, 12, 4);
    Tool.setValue(b, 250, 16, 4);
    ValidValueList list = new ValidValueList(b, null);
    assertEquals(250, list.getValueList()[1]);
  }
}
