/*
 * Part of the stand-in RAID agent (see RaidAgent): the SAF-TE enclosure units of one
 * controller and their answers to the general-target requests of
 * jalterix.message.CreateGeneralTargetCmd, which come in pass-through IPBs ([2] set 1,
 * [3] the request code). Unit 0 is the controller's peripheral device (two power supplies,
 * the battery, a temperature and three voltage sensors), unit 1 an I2C peripheral device
 * (two fans and the enclosure's temperature sensor). Descriptors are laid out as
 * jalterix.SAFTE.SAFTEUnit and SAFTEDevice read them; a status reply has the status at 28
 * and the reading (rpm, kelvin or millivolts) at 32. Replies start at the data, after the
 * EI status, with the 8-byte response head of CreateGeneralTargetCmd.RSPHEAD.
 */
package standin;

import java.util.ArrayList;

class Enclosure {
    static final int POWER_SUPPLY = 1, FAN = 2, TEMPERATURE = 3, VOLTAGE = 5, BATTERY = 11;

    ArrayList units = new ArrayList();

    static class Unit {
        int type;
        String name;
        ArrayList devices = new ArrayList();

        Unit(int type, String name) {
            this.type = type;
            this.name = name;
        }
    }

    static class Dev {
        int type, status, value;
        String name;
        byte[] ddcio;

        Dev(int type, String name, int value, byte[] ddcio) {
            this.type = type;
            this.name = name;
            this.value = value;
            this.ddcio = ddcio;
        }
    }

    Enclosure() {
        Unit u = new Unit(2, "Controller");
        u.devices.add(new Dev(POWER_SUPPLY, "Power Supply 1", 0, new byte[0]));
        u.devices.add(new Dev(POWER_SUPPLY, "Power Supply 2", 0, new byte[0]));
        u.devices.add(new Dev(BATTERY, "Battery Backup Unit", 0, new byte[0]));
        u.devices.add(new Dev(TEMPERATURE, "CPU Temperature", 273 + 45, thresholds(44, 12, 1000,
            new int[]{273, 273 + 5, 273 + 5, 273 + 5, 273 + 90, 273 + 60, 273 + 80, 273 + 80})));
        u.devices.add(voltage("+3.3V", 3300));
        u.devices.add(voltage("+5V", 5000));
        u.devices.add(voltage("+12V", 12000));
        units.add(u);
        u = new Unit(3, "Enclosure");
        u.devices.add(new Dev(FAN, "Cooling Fan 1", 5200, ints(new int[]{0, 1})));
        u.devices.add(new Dev(FAN, "Cooling Fan 2", 5100, ints(new int[]{0, 1})));
        u.devices.add(new Dev(TEMPERATURE, "Enclosure Temperature", 273 + 32, thresholds(44, 12, 1000,
            new int[]{273, 273 + 5, 273 + 5, 273 + 5, 273 + 70, 273 + 40, 273 + 55, 273 + 55})));
        units.add(u);
    }

    static Dev voltage(String name, int mv) {
        int lo = mv * 9 / 10, hi = mv * 11 / 10;
        return new Dev(VOLTAGE, name, mv, thresholds(48, 16, 1, new int[]{lo - mv / 20, lo, lo, lo, hi + mv / 20, hi, hi, hi}));
    }

    /** a DDCIO block: the unit (1/1000 of a kelvin or volt) at 4, eight thresholds from first */
    static byte[] thresholds(int size, int first, int unit, int[] v) {
        byte[] b = new byte[size];
        Rec.put(b, 4, 4, unit);
        for (int i = 0; i < 8; i++) Rec.put(b, first + i * 4, 4, v[i]);
        return b;
    }

    static byte[] ints(int[] v) {
        return Controller.ints(v);
    }

    /** the index-th device of a type, over all units */
    Dev device(int type, int index) {
        for (int i = 0; i < units.size(); i++) {
            ArrayList d = ((Unit) units.get(i)).devices;
            for (int j = 0; j < d.size(); j++)
                if (((Dev) d.get(j)).type == type && index-- == 0) return (Dev) d.get(j);
        }
        return null;
    }

    /** a string block at p: its length at +8, its bytes from +10 */
    static int string(byte[] b, int p, String s) {
        byte[] v = s.getBytes();
        Rec.put(b, p + 8, 2, v.length);
        System.arraycopy(v, 0, b, p + 10, v.length);
        return p + 10 + v.length;
    }

    static byte[] cut(byte[] b, int len) {
        byte[] rc = new byte[len];
        System.arraycopy(b, 0, rc, 0, len);
        return rc;
    }

    byte[] unitDescriptor(int i) {
        Unit u = (Unit) units.get(i);
        byte[] b = new byte[256];
        int p = 52;
        Rec.put(b, 42, 2, p); // type block: length at +8, type at +12, channel or state at +14, device id at +16
        Rec.put(b, p + 8, 2, 8);
        Rec.put(b, p + 12, 2, u.type);
        p += 18;
        String[] s = {"Veltevan", u.name, "1.0", "2.1"};
        for (int k = 0; k < s.length; k++) {
            Rec.put(b, 44 + k * 2, 2, p);
            p = string(b, p, s[k]);
        }
        return cut(b, p);
    }

    byte[] deviceDescriptor(int unit, int index) {
        Dev d = (Dev) ((Unit) units.get(unit)).devices.get(index);
        byte[] b = new byte[256];
        Rec.put(b, 22, 2, d.type);
        Rec.put(b, 32, 2, index);
        int p = 44;
        Rec.put(b, 40, 2, p);
        Rec.put(b, p + 8, 2, d.ddcio.length);
        System.arraycopy(d.ddcio, 0, b, p + 10, d.ddcio.length);
        p += 10 + d.ddcio.length;
        Rec.put(b, 42, 2, p);
        p = string(b, p, d.name);
        return cut(b, p);
    }

    /** the reply data of a general-target request, or null for one it does not know */
    byte[] handle(int code, byte[] ipb) {
        byte[] rc = new byte[16];
        switch (code) {
            case 0x12: // the unit count
                Rec.put(rc, 8, 2, units.size());
                return rc;
            case 0x21: // a unit's descriptor
                return unitDescriptor((int) Rec.get(ipb, 8, 2));
            case 0x22: // a unit's device count
                Rec.put(rc, 8, 2, ((Unit) units.get(Controller.u32(ipb, 8))).devices.size());
                return rc;
            case 0x29: // a device's descriptor: unit at 6, device at 8
                return deviceDescriptor(ipb[6] & 0xff, (int) Rec.get(ipb, 8, 2));
            case 0x2c: { // a device's status: unit << 16 | device at 8
                int cq = Controller.u32(ipb, 8);
                Dev d = (Dev) ((Unit) units.get(cq >> 16)).devices.get(cq & 0xffff);
                rc = new byte[36];
                rc[28] = (byte) d.status;
                Rec.put(rc, 32, 4, d.status == 0 ? d.value : 0);
                return rc;
            }
        }
        return null;
    }
}
