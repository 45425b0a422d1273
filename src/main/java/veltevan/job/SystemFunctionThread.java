/*
 * Runs one controller system function on a low-priority thread, chosen by threadType: firmware and
 * boot-record download, configuration (NVRAM) download, upload, save or restore, controller reset,
 * failover, or deassert-reset. run sends each type to a private method, records the outcome in
 * status[0] as 0 for success or 0xffff for failure, and then calls the subclass's jobFinish. The
 * transfer methods stream data to or from the device in fixed-size records and report progress to
 * the job pool under jobKey.
 */
package veltevan.job;

import jalterix.message.SetPageData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import veltevan.DummyJobPool;
import veltevan.MainFrame;

public abstract class SystemFunctionThread extends JobThread {
	DummyJobPool jobPool;
	int threadType = -1;
	File fw,br,bios,nvram;

	/**
	 * status[0] is -1 while run works and 0 or 0xffff after it ends; several device calls also
	 * replace the whole array with their own result.
	 */
	public int[] status = new int[2];

	public static int THREAD_TYPE_DOWNLOAD_FW = 0;
	public static int THREAD_TYPE_DOWNLOAD_FWBR = 1;
	public static int THREAD_TYPE_DOWNLOAD_NVRAM = 2;
	public static int THREAD_TYPE_UPLOAD_NVRAM = 3;
	public static int THREAD_TYPE_SAVE_NVRAM = 4;
	public static int THREAD_TYPE_RESTORE_NVRAM = 5;
	public static int THREAD_TYPE_RESET_CONTROLLER = 6;
	public static int THREAD_TYPE_FAIL_CONTROLLER = 7;
    public static int THREAD_TYPE_DEASSERT_RESET_CONTROLLER = 9;

	public SystemFunctionThread(MainFrame parent,int threadType) {
		super(parent);
		this.threadType = threadType;
	}

	public SystemFunctionThread(MainFrame parent, int threadType, Object[] target){
		super(parent,target);
		this.threadType = threadType;
	}

	public SystemFunctionThread(MainFrame parent,Object jobKey, Object[] target,
		int threadType, File fw, File br, File bios, File nvram) {
		super(parent,jobKey,target);
		this.threadType = threadType;
		// Only this constructor sets jobPool and the files, so the download and upload types need
		// it.
		this.jobPool = parent.device.JobPool;
		this.fw = fw;
		this.br = br;
		this.bios = bios;
		this.nvram = nvram;
	}

	public abstract void jobFinish();

    private boolean DeassertResetController() {
        int cfg = 129;
        parent.device.realDevice.getPage52();
        SetPageData pageData = parent.device.ctlrParameter.setPageData;
        // The page-data object is shared through the controller parameters, so it is cleared
        // before this one block is added.
        pageData.clearPageData();
        pageData.setPageNumber(0x05, 0x02);
        pageData.addDataBlock(2, 0, cfg);
        try {
            parent.device.realDevice.setPageData(pageData);
            pageData.updatePageData(parent.device.realDevice);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }

    }

	private boolean DownloadFirmwareBootRecord(){
		long fwLen = fw==null?0:fw.length();
		long brLen = br==null?0:br.length();
		long biosLen = bios==null?0:bios.length();
		// dlOffset runs across both files so that progress treats the boot record and firmware as
		// one transfer, while fileOffset restarts for each file.
		int dlOffset = 0, fileOffset = 0;
		int len = -1;
		byte[] data = new byte[1024];
		FileInputStream bis = null, bris = null, fwis = null;

		try{
			// The first record gives the device all three lengths before any data is sent.
			status = device.systemFunction.DownloadFirmwareBootRecordFirstRecord((int)brLen, (int)fwLen, (int)biosLen);
			if(biosLen>0){
				bis = new FileInputStream(bios);
			}

			if(brLen>0){
				bris = new FileInputStream(br);
				while(fileOffset<brLen){
					len = bris.read(data);
					// Progress is set before each 1 KB record is sent. With a 2048-byte boot
					// record and 6144-byte firmware it reads 0, then 12, then 25 at the first
					// firmware record.
					jobPool.setProgressValue(jobKey, (int)(dlOffset*100/(brLen+fwLen)));
					status = device.systemFunction.DownloadFirmwareBootRecordSubsequentRecord(data, dlOffset, len);
					fileOffset += len;
					dlOffset += len;
				}
			}

			fileOffset = 0;
			if(fwLen>0){
				fwis = new FileInputStream(fw);
				while(fileOffset<fwLen){
					len = fwis.read(data);
					jobPool.setProgressValue(jobKey, (int)(dlOffset*100/(brLen+fwLen)));
					status = device.systemFunction.DownloadFirmwareBootRecordSubsequentRecord(data, dlOffset, len);
					fileOffset += len;
					dlOffset += len;
				}
				jobPool.removeJob(jobKey);
				return true;
			}
		}
		catch(Exception Ex){
			Ex.printStackTrace();
			return false;
		}
		finally{
			try{
				if(bis!=null) bis.close();
				if(bris!=null) bris.close();
				if(fwis!=null) fwis.close();
			}
			catch(Exception ex){
			}
		}

		return true;
	}

	private boolean DownloadNVRAM(){
		long nvLen = nvram==null?0:nvram.length();
		int fileOffset = 0;
		int len = -1;
		byte[] data = new byte[512];
		FileInputStream nvis = null;

		try{
			device.systemFunction.InitDownloadCfgData((int)nvLen);
			if(nvLen>0){
				nvis = new FileInputStream(nvram);
				while(fileOffset<nvLen){
					len = nvis.read(data);
					status = device.systemFunction.DownloadCfgDataRecord(data, fileOffset, len);
					fileOffset += len;
					// Progress is updated after each 512-byte record, so a 1536-byte file reports
					// 33, 66 and 100.
					jobPool.setProgressValue(jobKey, (int)(fileOffset*100/nvLen));
				}
			}
			jobPool.removeJob(jobKey);
		}
		catch(Exception Ex){
			Ex.printStackTrace();
			jobPool.removeJob(jobKey);
			return false;
		}
		finally{
			try{
				if(nvis!=null) nvis.close();
			}
			catch(Exception ex){
			}
		}

		return true;
	}

	private boolean FailOverController(boolean isPrimary){
		// The flag that run takes from target[0] chooses which of two values is written to the
		// page below.
		int cfg = isPrimary ? 195 : 196;
		parent.device.realDevice.getPage52();
		SetPageData pageData = parent.device.ctlrParameter.setPageData;
		pageData.clearPageData();
		pageData.setPageNumber(0x05, 0x02);
		pageData.addDataBlock(2, 0, cfg);
		try{
			parent.device.realDevice.setPageData(pageData);
			pageData.updatePageData(parent.device.realDevice);
		}
		catch(Exception ex){
			ex.printStackTrace();
			return false;
		}
		return true;
	}

	private  void ResetController(){
		try{
			device.systemFunction.ResetShutDownEngageController(0);
		}
		catch(Exception ex){

		}
	}

	private boolean SaveRestoreNVRAM(int operation){
		try{
			status = device.systemFunction.SaveRestoreCfgData(operation);
		}
		catch(Exception Ex){
			Ex.printStackTrace();
			return false;
		}
		return true;
	}

	private boolean UploadNVRAM(){
		int nvLen = -1, fileOffset = 0;
		int len = -1;
		FileOutputStream nvos = null;

		try{
			// The device reports the size of its configuration first; a size of zero or less means
			// no file is written.
			nvLen = device.systemFunction.InitUploadCfgData();
			if(nvLen>0){
				nvos = new FileOutputStream(nvram);
				while(fileOffset<nvLen){
					byte[] rc = device.systemFunction.GetUploadCfgDataRecord(512, fileOffset);
					nvos.write(rc, 0, rc.length);
					// The offset advances by the length actually returned rather than by 512, so
					// it stays correct if a record comes back shorter.
					fileOffset += rc.length;
					jobPool.setProgressValue(jobKey, fileOffset*100/nvLen);
				}
				nvos.flush();
			}
		}
		catch(Exception Ex){
			Ex.printStackTrace();
			jobPool.removeJob(jobKey);
			return false;
		}
		finally{
			try{
				if(nvos!=null) nvos.close();
			}
			catch(Exception ex){
			}
		}
		jobPool.removeJob(jobKey);

		return true;
	}

	public void run(){
		// -1 marks the operation as still running for anyone reading the public status array.
		status[0] = -1;
		setPriority(Thread.MIN_PRIORITY);

		boolean rc = false;

		if(threadType==THREAD_TYPE_DOWNLOAD_FW ||
			threadType==THREAD_TYPE_DOWNLOAD_FWBR){
			rc = DownloadFirmwareBootRecord();
		}
		else if(threadType==THREAD_TYPE_DOWNLOAD_NVRAM){
			rc = DownloadNVRAM();
		}
		else if(threadType==THREAD_TYPE_UPLOAD_NVRAM){
			rc = UploadNVRAM();
		}
		else if(threadType==THREAD_TYPE_SAVE_NVRAM){
			rc = SaveRestoreNVRAM(0x11);
		}
		else if(threadType==THREAD_TYPE_RESTORE_NVRAM){
			rc = SaveRestoreNVRAM(0x12);
		}
		else if(threadType==THREAD_TYPE_RESET_CONTROLLER){
			ResetController();
		}
		else if(threadType==THREAD_TYPE_FAIL_CONTROLLER){
			// target[0] must hold a Boolean for this type.
			rc = FailOverController(((Boolean)target[0]).booleanValue());
		}
        else if(threadType==THREAD_TYPE_DEASSERT_RESET_CONTROLLER){
            rc = DeassertResetController();
        }
		// A threadType that no branch above matches leaves rc false.
		if(rc==true){
			status[0]=0;
		}else{
			status[0]=0xffff;
		}
		jobFinish();
	}
}
