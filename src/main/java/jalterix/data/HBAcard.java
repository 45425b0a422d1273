package jalterix.data;

/**
 *  A host bus adapter as a host's HBA reporter describes it.
 */
public class HBAcard
{
    public String        Manufacturer;
    public String        Model;
    public HBAport []    hbaport;

    public HBAcard(String manufacturer, String model, HBAport[] ports)
    {
        this.Manufacturer = manufacturer;
        this.Model = model;
        this.hbaport = ports;
    }
}
