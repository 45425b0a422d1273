/*
 * Wraps one reading of the read and write counters. Each diffOf method subtracts an older
 * reading's counter from this one's, which gives the activity between the two reads.
 */
package jalterix.data;

import jalterix.Device;
import jalterix.EICode;

/**
 * The read and write counters of the host or the drive side, read from statistics.def.
 */
public class HostDriveStatisticsPage_RWCount extends EIObject
{
    public HostDriveStatisticsPage_RWCount(byte[] source, Device host)
    {
        super(source, EICode.Get_Statistics, "statistics.def", host);
    }

    public long diffOfReadRequest(HostDriveStatisticsPage_RWCount old)
    {
        // For example, 1500 now and 1200 in old gives 300, and passing the newer reading as old
        // gives a negative result.
        return getLongValue("ReadRequests") - old.getLongValue("ReadRequests");
    }

    public long diffOfWriteRequest(HostDriveStatisticsPage_RWCount old)
    {
        return getLongValue("WriteRequests") - old.getLongValue("WriteRequests");
    }

    public long diffOfSectorRead(HostDriveStatisticsPage_RWCount old)
    {
        return getLongValue("SectorsRead") - old.getLongValue("SectorsRead");
    }

    public long diffOfSectorWrite(HostDriveStatisticsPage_RWCount old)
    {
        return getLongValue("SectorsWritten") - old.getLongValue("SectorsWritten");
    }
}
