package com.rennorio.jewelrycolumns.storage;

public class VersionCheck {
	/**
	 * True only when GameSettings.aspectRatio is below 1.34f; exactly 1.34f counts as not legacy.
	 */
	public static boolean isLegacyVersion(){
		boolean islegacy;
		if(GameSettings.aspectRatio < 1.34f){
			islegacy = true;
		} else {
			islegacy = false;
		}
		return islegacy;

	}
}
