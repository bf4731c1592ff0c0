/*
 * Looks up a gene's chromosome, start and stop by name in an array of GeneLocationObject read from
 * a serialized classpath resource. The GENOME_BUILD system property picks the array: "hg38" or any
 * other value. Both public methods share two static arrays that are loaded on first use and then
 * reused. parseGeneFile builds such an array offline from a tab-separated file via a TreeMap keyed
 * by upper-case symbol, so the array comes out sorted by name, which binarySearch relies on.
 */
package com.telvizo.gui.cytoband;

import com.telvizo.gui.util.CytoSeqUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class GeneLocationSearch {

	private static final String file_geneLocList = CytoSeqUtil.getProperty("GENE_LOCATION_OBJECT");
	private static final String file_geneLocList_hg38 = CytoSeqUtil.getProperty("GENE_LOCATION_OBJECT_HG38");
	/**
	 * Stays null until first needed; if the read fails it stays null, and the next call tries to
	 * load it again.
	 */
	private static GeneLocationObject[] geneLocList =null;
	private static GeneLocationObject[] geneLocList_hg38 =null;

	/**
	 * Search gene object of given gene name and return.
	 * 
	 * @param geneName- gene name to search
	 * @return GeneLocationObject
	 */
	public static GeneLocationObject searchGeneLocation( String geneName){
		String genome = System.getProperty("GENOME_BUILD");
		GeneLocationObject[] myList = null;
		
		if (genome.equals("hg38")) {
			if (geneLocList_hg38 == null)
				geneLocList_hg38 = (GeneLocationObject[]) readSerializedObject(file_geneLocList_hg38);

			myList = geneLocList_hg38;
		} else {
			if (geneLocList == null)
				geneLocList = (GeneLocationObject[]) readSerializedObject(file_geneLocList);

			myList = geneLocList;
		}
		
		
		
		if( myList != null){
			// The key is upper-cased to match the upper-cased symbols parseGeneFile stores, so
			// "brca1" and "BRCA1" find the same entry.
			int pos = binarySearch(myList, geneName.toUpperCase() );
			if( pos >=0)
				return myList[pos];
		}
		return null;
	}
	
	/**
	 * Search the key in the given list.
	 * @param list
	 * @param key
	 * @return
	 */
	private static int binarySearch(GeneLocationObject[] list, String key) {
	    // Compares names with String.compareTo, so the list must be sorted ascending in that same
	    // order.
	    int low = 0;
	    int high = list.length-1;
	 
	    while (low <= high) {
	        int mid = (low + high) >>> 1;
	        String midVal = list[mid].getGene();
	        int cmp = midVal.compareTo(key);
	 
	        if (cmp < 0)
	            low = mid + 1;
	        else if (cmp > 0)
	            high = mid - 1;
	        else
	            return mid; // key found
	    }
	    // Minus the insertion point minus one: searching "B" in [A, C] ends with low = 1 and
	    // returns -2, and callers only test for a negative value.
	    return -(low + 1);  // key not found.
	}
	
	
	/**
	 * Read serialize object
	 * 
	 * @param fileName
	 */
	private static Object readSerializedObject(String fileName) {
		InputStream fileObj = null;
		Object savedObj = null;
		try {
			// A name without a leading slash resolves relative to this class's package, and a
			// missing resource yields null, which makes the method return null.
			fileObj = GeneLocationSearch.class.getResourceAsStream(fileName.trim());
		} catch (NullPointerException npe) {
			npe.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (fileObj != null) {
			ObjectInputStream input = null;
			try {
				input = new ObjectInputStream(fileObj);
				savedObj = input.readObject();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (input != null)
					try {
						input.close();
					} catch (Exception ee) {
					}
			}
		}
		return savedObj;
	}

	/**
	 * Write serializable object to system.
	 * @param fileName
	 * @param object- Object
	 * @return true if no error
	 */
	private static boolean writeSerializedObject(String fileName, Object object) {
		File resource = new File(fileName);
		// The old file is deleted before writing, so the method returns false and the old contents
		// are gone if the stream cannot be opened or written.
		if (resource.exists()) {
			resource.delete();
		}
		boolean iserror = false;
		CytoSeqUtil.createFileIfNotExist(fileName);
		ObjectOutputStream output = null;
		try {
			output = new ObjectOutputStream(new FileOutputStream(resource));
			output.writeObject(object);
		} catch (Exception e) {
			iserror = true;
			e.printStackTrace();
		} finally {
			if (output != null)
				try {
					output.close();
				} catch (Exception ee) {
				}
		}
		return !iserror;
	}

	public static void main(String[] args) {
		parseGeneFile("\\\\trackstore.example\\CommonStorage\\Tracks\\Track15222365320201617686471b51cf9ae9b494fd480db67fb9806283f\\Genes_hg38.txt");
	}

	private static boolean parseGeneFile(String locationFile) {
		boolean isSuccessTransform = true;
		BufferedReader br = null;
		Map<String, GeneLocationObject> geneMap = new TreeMap<>();
		try {
			br = new BufferedReader(new FileReader(locationFile));

			int rowCount = 0;
			int dupGene = 0;
			String thisLine = null;
			/*
			 * Parse gene location file to get gene symbols. 1. Skip leading header lines starting with '#' 2. Split each with tab
			 */
			while ((thisLine = br.readLine()) != null) {
				// rowCount counts only stored rows, so '#' lines are skipped only until the first
				// gene is stored; a later '#' line is parsed as data.
				if (rowCount == 0 && thisLine.startsWith("#")) {
					System.out.println("Header line skipped.");
					continue;
				}
				String[] arr = thisLine.split("\t");

				// Columns used are 0 chromosome, 1 start, 2 stop and 3 symbol; a short or
				// non-numeric row throws, which ends the parse and cancels the write.
				String geneName = arr[3].trim().toUpperCase();
				String start = arr[1].trim();
				String stop = arr[2].trim();

				// "chr7" becomes 7, "chrX" 23 and "chrY" 24, while a name such as "chrM" stays
				// non-numeric and is skipped.
				String chr = arr[0].trim().replace("chr", "");
				if ("X".equalsIgnoreCase(chr))
					chr = "23";
				else if ("Y".equalsIgnoreCase(chr))
					chr = "24";
				else if (!chr.matches("\\d+"))
					continue; // chrM and extra contigs have no chromosome number
				// A repeated symbol is counted but still stored, so the last row wins, and
				// rowCount minus the map size equals dupGene.
				if (geneMap.containsKey(geneName)) {
					System.out.println("Repeated Symbol:: " + geneName);
					dupGene++;
				}
				GeneLocationObject gobj = new GeneLocationObject();
				gobj.setGene(geneName);
				gobj.setChr(Integer.parseInt(chr));
				gobj.setStart(Integer.parseInt(start));
				gobj.setStop(Integer.parseInt(stop));
				geneMap.put(geneName, gobj);
				rowCount++;
			}
			System.out.println("Total rows read from gene file:" + rowCount);
			System.out.println("Repeated symbol count:" + dupGene);
			System.out.println("Sizeof Map:" + geneMap.size());

		} catch (Exception ex) {
			isSuccessTransform = false;
			ex.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
				}
			}
		}
		// Write serialized object
		if (isSuccessTransform)
			isSuccessTransform = writeSerializedObject("\\\\trackstore.example\\CommonStorage\\Tracks\\Hg38_geneLoc.obj",
					geneMap.values().toArray(new GeneLocationObject[0]));
		// True only if both the parse and the write succeeded; the map values are written in key
		// order.
		return isSuccessTransform;
	}

	/*
	 * Gets the all gene names available within the system.
	 */
	public static ArrayList<String> getAllGeneNames() {
		String genome = System.getProperty("GENOME_BUILD");
		GeneLocationObject[] myList = null;
		if (genome.equals("hg38")) {
			if (geneLocList_hg38 == null)
				geneLocList_hg38 = (GeneLocationObject[]) readSerializedObject(file_geneLocList_hg38);

			myList = geneLocList_hg38;
		} else {
			if (geneLocList == null)
				geneLocList = (GeneLocationObject[]) readSerializedObject(file_geneLocList);

			myList = geneLocList;
		}

		ArrayList<String> geneNames = new ArrayList<>();

		// The list is empty when the resource could not be loaded.
		if (myList != null) {
			for (int i = 0; i < myList.length; i++) {
				geneNames.add(myList[i].getGene());
			}
		}
		return geneNames;
	}
	
}
