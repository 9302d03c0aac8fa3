package swdl.Gui;

public class Main {

	protected Main (){
	}
	
	/**
	 * The panel is given this container, so the panel's m_main refers back to this Main.
	 */
	public Main (boolean showOnlyStatus){
		_downloadManager = new DownloadManagerPanel(showOnlyStatus, this);
	}
	
    /**
     * Retrieves the DownloadManagerPanel instance.
     * @return DownloadManagerPanel that this Main container references 
     */
	public DownloadManagerPanel getDownloadManagerPanel () {
		return _downloadManager;
	}
	
    private DownloadManagerPanel _downloadManager;
	
	private static boolean _showOnlyStatus = false;
	
}
