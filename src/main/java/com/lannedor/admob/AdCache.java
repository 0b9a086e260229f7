/*
 * Keeps one shared directory on external storage for downloaded ads and looks up ad entries in it.
 * The constructor creates the directory. getFile and findIndexedAd resolve names against it and
 * refuse any that escape it, and trimCache deletes the whole tree once it passes a size limit.
 */
package com.lannedor.admob;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

class AdCache {
	public static AdCache instance= new AdCache();	
	String cacheDir;
	
	
	public AdCache() {
		try{
			File root= new File(Environment.getExternalStorageDirectory(), "/Android/data/com.lannedor.adMob");
			if(!root.exists())
				root.mkdirs();
			cacheDir = root.getAbsolutePath();
		}catch(Exception e){
			e.printStackTrace();
			// An empty cacheDir is what later lookups use if the storage directory could not be
			// set up.
			cacheDir="";
		}
	}
	
	
	public File getFile(String name){
		File file = new File(cacheDir, name);
		if(!isInCacheDir(file))
			throw new IllegalArgumentException("Invalid cache file name: " + name);
		return file;		
	}
	
	/**
	 * Both paths are made canonical so ".." segments and links are resolved before the comparison.
	 * The trailing separator stops a sibling from matching: with base /x/adMob, the path
	 * /x/adMobOld fails the prefix /x/adMob/. An IOException counts as outside.
	 */
	private boolean isInCacheDir(File file){
		try{
			String base = new File(cacheDir, "").getCanonicalPath();
			String path = file.getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return path.equals(base) || path.startsWith(prefix);
		}catch(IOException e){
			return false;
		}
	}
	

	/*
	 * Searches the ad cache for an ad with the given id, and
	 * returns it if found and indexed correctly.
	 * @param uid : the unique id of the ad
	 */
	public CachedAd findIndexedAd(String uid){
		CachedAd ad=null;
    	// A uid such as "../other" resolves outside the root and gives null.
    	File dir= new File(cacheDir, uid);
    	if(!isInCacheDir(dir))
    		return null;
    	if(dir.exists() && dir.isDirectory()){
    		File [] files = dir.listFiles();
    		if(files!=null){
    			// The first file named index, in any letter case, whose extension FileTypeResolver
    			// maps to something other than InvalidType wins. Its absolute path and type fill
    			// the CachedAd.
    			for (File file : files) {
    				String name= AdUtils.getFileNameWithoutExtension(file);
    				if("index".equalsIgnoreCase(name)){
						String ext=AdUtils.getFileExtension(file);
						String type=FileTypeResolver.typeForExtension(ext);
						if(!type.equalsIgnoreCase("InvalidType")){
							ad=new CachedAd();
							ad.id=uid;
							ad.path=file.getAbsolutePath();
							ad.type=type;
							break;
						}
    				}
				}    			
    		}		
    	}
    	return ad;
	}
	
	public void trimCache(){
		try{
			//trim cache if over 10 mb
			File dir= new File(cacheDir);			
			long size=AdUtils.getDirectorySize(dir);
			// The limit is 10*1024*1024 = 10485760 bytes. Past it the cache root itself is handed
			// to deleteRecursively, so all entries go, not just the oldest.
			if(size>10*1024*1024){
				AdUtils.deleteRecursively(dir);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
