package com.telvizo.gui.util;

import java.io.Serializable;

/**
 * 
 * This is the class to hold utility functions used by other classes
 * 
 */
public class PlotUtility{

	public static enum DistortType{
		SIMPLE_DISTORT_8,
		SIMPLE_DISTORT_16,
		MAXFOLD_DISTORT
		}



	/**
	 * define a data type object
	 */
	public static class DATATYPE implements Serializable {

		public static DATATYPE ratio = new DATATYPE("ratio");
		public static DATATYPE log10ratio = new DATATYPE("log10 ratio");
		public static DATATYPE log2ratio = new DATATYPE("log2 ratio");
		public static DATATYPE logeratio = new DATATYPE("ln ratio");
		static DATATYPE intensity = new DATATYPE("intensity");
		private String name="";
		

		/**
		 * Constructs a new instance of the DATATYPE class for given data type name.
		 * 
		 * @param name the specified name
		 */
		private DATATYPE(final String name){
			this.name = name;
		}

		/*
		 * (non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
		public String toString(){
			return name;
		}
		
		/**
		 * This method return data type object
		 * 
		 * @param name the specified name
		 * @return name the specified data type object
		 */
		public static DATATYPE getDataType(final String name){
			// An unknown name, or null, returns null.
			if("ratio".equals(name))
				return ratio;
			if("log10 ratio".equals(name))
				return log10ratio;
			if("log2 ratio".equals(name))
				return log2ratio;
			if("ln ratio".equals(name))
				return logeratio;
			if("intensity".equals(name))
				return intensity;
			return null;
		}
		
		/**
		 * This method return integer data type for given name
		 * 
		 * @param name the specified name
		 * @return int the integer data type
		 */
		public static int getDataTypeInt(final String name){
			if("ratio".equals(name))
				return 0;
			if("log10 ratio".equals(name))
				return 10;
			if("log2 ratio".equals(name))
				return 2;
			
			// "ln ratio", "intensity" and unknown names all give -1.
			return -1;
		}
		

	}

	/**
	 * This is the class to hold the constants used
	 */
	public static class CONSTANTS{
		/**
		 * The log base 2 of the number 2. Equals Math.log( 2 ) / Math.log( 2 ).
		 */
		static public double log2  = Math.log(2) / Math.log(2);

		/**
		 * @link log2
		 */
		static public double log4  = log2 * 2;
		/**
		 * @link log2
		 */
		static public double log8  = log2 * 3;
		/**
		 * @link log2
		 */
		static public double log16 = log2 * 4;
		/**
		 * @link log2
		 */
		static public double log32 = log2 * 5;

		/**
		 * The maximum number of folds that should be displayed in plots. That is, the largest ratio that will be
		 * displayed on a linear scale. Any fold numbers higher than that will be shown between the linear scale
		 * and the horizontal asymptote.
		 */
		public static double  MAXLOGFOLD           = log16;
		/**
		 * Must stay below log2 and MAXLOGFOLD, which it reads while CONSTANTS initializes. With
		 * log2 = 1 and MAXLOGFOLD = 4, distort(4) gives 1 + 3 / (1 + 9/16) = 2.92.
		 */
		public static double  DISTORTED_MAXLOGFOLD = distort(MAXLOGFOLD);
	}
	
	
	
	/**
	 * Distorts the given value using the default maximum log fold.
	 * 
	 * @param y double
	 * @return y the distored value of the given value
	 */
	public static double distort(final double y){
		return distort(y, CONSTANTS.MAXLOGFOLD);
	}

	/**
	 * Distorts the given value according to the given distort type; only
	 * SIMPLE_DISTORT_8 is handled, other types yield 0.
	 * 
	 * @param y double
	 * @param type DistortType
	 * @return y the distored value of the given value
	 */
	public static double distort(final double y, DistortType type){
		
		if(type == DistortType.SIMPLE_DISTORT_8){
			// The pieces join at 2 and 4, so the curve is continuous. Values of 2 or less,
			// negatives included, pass through unchanged, and 8 or more maps to 4.
			if(y <= 2)
				return y;
			else if(y >= 8)
				return 4;
			else if(y <= 8 && y >= 4)
				return 3 + (y - 4) * 1 / 4;
			else if(y > 2 && y < 4)
				return y / 2 + 1;
		}
		// Other types, and NaN under SIMPLE_DISTORT_8, fall through to 0.
		return 0;
	}

	/**
	 * This is used to distort Values of y for the given value of maxlogfolds
	 * @param y double
	 * @param maxlogfolds double
	 * @return y double
	 */
	public static double generalizedDistort(final double y, final double maxlogfolds){
		// Below 1 the value is unchanged. With maxlogfolds 1 it is clamped to ±1. Above
		// maxlogfolds it stays at the curve's value at maxlogfolds. If maxlogfolds is below 1, y
		// is returned as is.
		double abs = y < 0 ? -1 * y : y;
		int sign = y < 0 ? -1 : 1;
		if((0 <= Math.abs(abs)) && (Math.abs(abs) < 1))
			return sign * abs;
		else if(Math.abs(abs) > maxlogfolds && maxlogfolds == 1.0)
			return sign * maxlogfolds;
		else if(Math.abs(maxlogfolds) > 1 && (1 < Math.abs(abs)) && (Math.abs(abs) <= maxlogfolds))
			return sign * (1.0 + ((abs - 1.0) / (1.0 + (abs - 1.0) * (abs - 1.0) / (maxlogfolds * maxlogfolds))));
		else if(Math.abs(abs) > maxlogfolds && maxlogfolds > 1)
			return sign * (1 + ((maxlogfolds - 1) / (1 + (maxlogfolds - 1) * (maxlogfolds - 1) / (maxlogfolds * maxlogfolds))));
		else
			return sign * abs;
	}

	/**
	 * This is used to distort Values of y for the given value of maxlogfolds
	 * @param y double
	 * @param maxlogfolds double
	 * @return y double
	 */
	public static double distort(final double y, final double maxlogfolds){
		// |y| is clamped to maxlogfolds first, so every value beyond it maps to the same result as
		// maxlogfolds.
		double abs = y < 0 ? -1 * y : y;
		if(abs > maxlogfolds)
			abs = maxlogfolds;
		// log2 is 1.0, so values within [-1, 1] are returned unchanged.
		if(abs > CONSTANTS.log2){
			int sign = y < 0 ? -1 : 1;
			double x = abs - CONSTANTS.log2;
			// For example, y = -3 with maxlogfolds 4 gives x = 2 and -(1 + 2 / 1.25) = -2.6.
			return sign * (CONSTANTS.log2 + (x / (1 + x * x / (maxlogfolds * maxlogfolds))));
		}
		else
			return y;
	}



}
