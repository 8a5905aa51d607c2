package com.selvetor.android.fawryplugin.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.selvetor.android.fawryplugin.managers.FawryPluginAppClass;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class MyFawryUtils {

	private static final String INTERNATIONAL_CODE = "2";
	private static final String MOBILE_NUMBER_PREFIX = "01";
	private static final String COUNTRY_CODE = "002";
	
	static final String NODE_NAME_COUNTRY_LIST = "countryList";
	static final String NODE_NAME_COUNTRY_NAME = "name";
	static final String NODE_NAME_COUNTRY_CAPITAL_NAME = "capital";
	static final String NODE_NAME_COUNTRY_INTERNATIONAL_CODE = "natCode";
	static final String NODE_NAME_COUNTRY_NATIONAL_PERFIX = "natPref";
	static final String NODE_NAME_COUNTRY_INTERNATIONAL_PERFIX = "intlPref";
	
    private static final String INTERNATIONAL_SIGNAL_1 = "+";
	private static final String INTERNATIONAL_SIGNAL_2 = "00";

	/**
	 * Mapping Service types to its concrete enum values
	 * 
	 * 
	 */	
	public enum FinancialServiceType {
		MASTER_CARD, VISA, UNDEFINED;

		public static FinancialServiceType getType(int type) {
			switch (type) {
			case 0:
				return MASTER_CARD;
			case 1:
				return VISA;
			case 3:
				return UNDEFINED;
			default:
				return UNDEFINED;
			}
		}
	}	   

	/**
	 * Get card creditCardServiceType based on Credit card pattern.
	 * The Master card starts with 5 and followed with 1-5 then following with 0-9 for 5 times or more.
	 * The visa card starts with 4 and followed with 0-9 for 6 times or more.
	 * If the pattern does not match any of the patterns return Undefined.
	 * @return MASTER_CARD, VISA or UNDEFINED
	 */
	public static FinancialServiceType getFinancialServiceTypeForCardNumber(String cardNumber) {
		if (cardNumber != null) {
			String ptVisa = "^4[0-9]{6,}$";
			String ptMasterCard = "^5[1-5][0-9]{5,}$";
			
			if (cardNumber.matches(ptMasterCard)) {
				return FinancialServiceType.MASTER_CARD;
			}
			if (cardNumber.matches(ptVisa)) {
				return FinancialServiceType.VISA;
			}
		}
		
		return FinancialServiceType.UNDEFINED;
	}
	
	/**
	 * Get the credit card after formatting it, the card number will be formatted 
	 * to be "xxxx xxxx xxxx 1231"
	 * 
	 * @return formatted credit card number or null
	 */	
	public static String getFormattedCardNumber(String cardNumber) {
		if (cardNumber != null) {
			return "xxxx xxxx xxxx " + cardNumber.substring(cardNumber.length() - 4, 
					                                        cardNumber.length());
		}
		return null;
	}
	
	/**
	 * Get the Customer Id after formatting it, the Customer Id will be formatted 
	 * to be "xxx xxx xxxx "
	 * 
	 * @return formatted Customer ID
	 */	
	public static String getFormattedCustomerId(String CustomerId) {
        return "xxx xxx " + CustomerId.substring(CustomerId.length() - 4,
                CustomerId.length());
	}
	
	/**
	 * Get the Mobile Number after formatting it, the Mobile Number will be formatted 
	 * to be "010 xxxxx 1234 "
	 * 
	 * @return Mobile Number ID
	 */	
	public static String getFormattedMobileNumber(String MobileNumber) {
        return "" + MobileNumber.substring(MobileNumber.length() - 11,
                MobileNumber.length() - 8) + " xxxxx " + MobileNumber.substring(MobileNumber.length() - 4,
                MobileNumber.length());
	}
	
	/**
	 * Splits the string at every separator into an array
	 * 
	 * @return the tokens
	 */
	public static String[] stringTokenizerAsArray(String str, char separator) {
		Vector<String> stringVector = stringTokenizer(str, separator);
		String[] stringArr = new String[stringVector.size()];
		stringVector.copyInto(stringArr);
		return stringArr;
	}

	public static Vector<String> stringTokenizer(String str, char separator) {
		Vector<String> stringVector = new Vector<String>();
		stringTokenizer(str, separator, stringVector);
		return stringVector;
	}

	public static void setMultiMapString(
			Hashtable<Object, String[]> multiMapString, Object key, String value) {
		multiMapString.put(key, new String[] { value });
	}

	public static String[] getMultiMapString(
			Hashtable<Object, String[]> multiMapString, Object key)
			throws ClassCastException {
		if (multiMapString.containsKey(key)) {
			return multiMapString.get(key);
		}
		return new String[0];
	}

	public static String getFirstMultiMapString(
			Hashtable<Object, String[]> multiMapString, Object key)
			throws ClassCastException {
		String[] result = getMultiMapString(multiMapString, key);
		return (result != null && result.length > 0) ? result[0] : null;
	}

	// a separator preceded by '\u0006' is kept as part of the token
	public static void stringTokenizer(String str, char separator,
			Vector<String> returnStringVector) {
		char ch;
		StringBuffer temp = new StringBuffer(50);
		int i;
		int len = str.length();
		for (i = 0; i < len; i++) {
			if ((((ch = str.charAt(i)) == separator)) && (!(i > 0 && str.charAt(i - 1) == '\u0006'))) {
				returnStringVector.addElement(temp.toString());
				temp.delete(0, temp.length());
			} else {
				temp.append(ch);
			}
		}
		if (str.lastIndexOf(separator) == len - 1 && !(len > 1 && str.charAt(len - 2) == '\u0006'))
			returnStringVector.addElement("");
		else
			returnStringVector.addElement(temp.toString());
	}

	public static Date parseStringToDateTime(String dateStr) {
		Calendar calendar = Calendar.getInstance();

		calendar.set(
				Calendar.YEAR,
				Integer.parseInt(dateStr.substring(0, 4)));
		calendar.set(
				Calendar.MONTH,
				Integer.parseInt(dateStr.substring(4, 6)) - 1);

		calendar.set(
				Calendar.DATE,
				Integer.parseInt(dateStr.substring(6, 8)));

		calendar.set(
				Calendar.HOUR_OF_DAY,
				Integer.parseInt(dateStr.substring(8, 10)));

		calendar.set(
				Calendar.MINUTE,
				Integer.parseInt(dateStr.substring(10, 12)));

		calendar.set(
				Calendar.SECOND,
				Integer.parseInt(dateStr.substring(12, 14)));
		calendar.set(Calendar.MILLISECOND, 0);

		return calendar.getTime();
	}
		
	public static String validateMobileNumber(String mobileNumber) {
		if (mobileNumber == null || mobileNumber.length() == 0) {
			return null;
		}

	    mobileNumber = removeCharacter(mobileNumber, ' ');
        mobileNumber = removeCharacter(mobileNumber, ')');
        mobileNumber = removeCharacter(mobileNumber, '(');
        
		int len = mobileNumber != null ? mobileNumber.length() : 0;
		if (len < 10
				|| !mobileNumber.substring(len - 10, len - 8).equals(
						MOBILE_NUMBER_PREFIX)) {
			return null;
		} else {
			mobileNumber = INTERNATIONAL_CODE
					+ mobileNumber.substring(len - 10);
		}

		return mobileNumber;
	}

    public static String removeCharacter (String oldString, char removeCharacter) {
        StringBuffer str = new StringBuffer(oldString);
        int i = 0;
        while (i < str.length()) {
            if (str.charAt(i) == removeCharacter)
                str.deleteCharAt(i);
            else
                i++;
        }
        return str.toString();
    }

	public static void addMultiMapString(
			Hashtable<Object, String[]> multiMapString, Object key, String value) {
		Object oldValue = multiMapString.get(key);
		String[] strArr;
		if (oldValue != null && oldValue instanceof String[]) {
			int arrLen = ((String[]) oldValue).length;
			strArr = new String[arrLen + 1];
			System.arraycopy(oldValue, 0, strArr, 0, arrLen);
		} else {
			strArr = new String[1];
		}
		strArr[strArr.length - 1] = value;
		multiMapString.put(key, strArr);
	}

    public static String clearMobileNumber(String mobileNumber) {
        if (mobileNumber == null) {
            return null;
        }
        StringBuffer telNum = new StringBuffer(mobileNumber);

        String[] unWnatedChar = {"-", " ", "(", ")"};

        for(int i= 0; i < unWnatedChar.length; i ++){
            String temp = unWnatedChar[i];

            int indexDash = telNum.toString().indexOf(temp);

            while (indexDash != -1) {
                telNum.deleteCharAt(indexDash);
                indexDash = telNum.toString().indexOf(temp);
            }
        }

        return telNum.toString();
    }

    public static boolean isValidMobileNumber (String mobileNumber){
		String clearMobileNumber = clearMobileNumber(mobileNumber);

		if (clearMobileNumber != null && !clearMobileNumber.trim().isEmpty()) {
			if (clearMobileNumber.length() >=11 && clearMobileNumber.length() <15) {
				if (clearMobileNumber.length() == 11) {
					if (isMobileNumberBelongsToAnyKnownOperator(clearMobileNumber)){
						return true;
					} else return false;

				} else if (clearMobileNumber.length() == 12) {
					if (clearMobileNumber.startsWith(INTERNATIONAL_CODE) && isMobileNumberBelongsToAnyKnownOperator(clearMobileNumber.substring(1))){
						return true;
					} else return false;

				} else if (clearMobileNumber.length() == 13) {
					if (clearMobileNumber.startsWith(INTERNATIONAL_SIGNAL_1 + INTERNATIONAL_CODE) && isMobileNumberBelongsToAnyKnownOperator(clearMobileNumber.substring(2))){
						return true;
					} else return false;

				} else if (clearMobileNumber.length() == 14) {
					if (clearMobileNumber.startsWith(COUNTRY_CODE) && isMobileNumberBelongsToAnyKnownOperator(clearMobileNumber.substring(3))){
						return true;
					} else return false;

				} else return false;

			} else return false;
		} else return false;
	}

	private static boolean isMobileNumberBelongsToAnyKnownOperator(String clearMobileNumber) {
        return (clearMobileNumber.startsWith("010") ||
                clearMobileNumber.startsWith("012") ||
                clearMobileNumber.startsWith("011") ||
                clearMobileNumber.startsWith("015"));
	}

	/**
	 * parse currency string of the form "isoCode,decimalDigits" e.g. '2,2'
	 * @param currencyString currency string
	 * @return first element Iso code
     *          second element decimal digits
	 *         
	 */
	public static String[] parseCurrencyString(String currencyString){

        String [] currency = new String[2];
        String isoCode = currencyString.substring(0 , currencyString.indexOf(","));
        String decimalDigits = currencyString.substring(currencyString.indexOf(",")+1 , currencyString.length());
        currency[0] = isoCode;
        currency[1] = decimalDigits;
        return currency;

    }

	/**
	 * compare between two dates
	 *
	 * @return -1 if the first date is before the second, 1 if after, otherwise 0
	 */
	public static int compareTwoDate(Date firstDate , Date secondDate){
		Calendar firstCalendar = Calendar.getInstance();
		firstCalendar.setTime(firstDate);
		Calendar secondCalendar = Calendar.getInstance();
		secondCalendar.setTime(secondDate);
		if (firstCalendar.before(secondCalendar))
			return -1;
		else if (firstCalendar.after(secondCalendar))
			return 1;
		else
			return 0;
	}
		/**
		 * Get complete date time format to be displayed "dd/MM/yyyy HH:mm"
		 *
		 * @return formatted Date and time
		 */
	public static String parseDateTime(String dateTimeStr) {
		String dateFormatted = "";
		dateFormatted = dateTimeStr.substring(6, 8)
				+ "/"
				+ dateTimeStr.substring(4, 6)
				+ "/"
				+ dateTimeStr.substring(0, 4)
				+ " "
				+ dateTimeStr.substring(8, 10) + ":"
				+ dateTimeStr.substring(10, 12);
		return dateFormatted;
	}
	
	public static String parseDate(String dateTimeStr, boolean dispalyYear) {
		String dateFormatted = "";
		dateFormatted = dateTimeStr.substring(6, 8)
				+ "/"
				+ dateTimeStr.substring(4, 6)
				+ (dispalyYear ? "/"
						+ dateTimeStr.substring(0, 4)
						: "");

		return dateFormatted;
	}
	
	public static String parseTime(String dateTimeStr, boolean displaySeconds) {
		String timeFormatted = "";
		timeFormatted = dateTimeStr.substring(8, 10)
				+ ":"
				+ dateTimeStr.substring(10, 12)
				+ (displaySeconds ? ":"
						+ dateTimeStr.substring(12, 14)
						: "");

		return timeFormatted;
	}
	
	/**
	 * Get current date
	 * 
	 * @return current Date
	 */
	public static Date getCurrentDateForme() {
		Calendar rightNow = Calendar.getInstance();
		Date dateFormatted = null;

		try {
			dateFormatted = rightNow.getTime();
		} catch (Exception e) {

		}
		return dateFormatted;
	}
	
	
	public static String convertHexStringToString(String hexString) {

		if (hexString != null && !hexString.equals("")) {

			byte[] bytes = new byte[hexString.length() / 2];
			for (int i = 0; i < bytes.length; i++) {
				bytes[i] = (byte) Integer.parseInt(
						hexString.substring(2 * i, 2 * i + 2), 16);
			}
			return new String(bytes);
		}

		return null;
	}

	public static String getHexString(byte[] b) {
		String result = "";
		for (int i = 0; i < b.length; i++) {
			result += Integer.toString((b[i] & 0xff) + 0x100, 16).substring(1);
		}
		return result;
	}
	
	/**
	 * Check if transaction occurs at the same day
	 * 
	 * @return boolean state true the date is the same
	 */
	public static boolean isDateInDay(String currentDateString, String tested) {

		Date currentDate = parseStringToDate(currentDateString);
		Date startDate = startOfDay(currentDate);
		Date endDate = endOfDay(currentDate);
		Date testedDate = parseStringToDate(tested);
		return isDateBetween(startDate, endDate, testedDate);
	}
	
	/**
	 * <p>
	 * example
	 * start = 2011.08.09
	 * end = 2011.08.09
	 * tested = 2011.08.09
	 * return true
	 * </p>
	 * 
	 * @return true if the given date "tested" is between(or equal to) start and end dates. If start is
	 * 			null then tested should less than or equal to the end date. If end is null then testing 
	 * 			should be greater than or equal to start date.
	 *         
	 */
	public static boolean isDateBetween(Date start, Date end, Date tested) {
		Calendar testedDate = Calendar.getInstance();
		testedDate.setTime(tested);
		if (start != null && end != null) {
			Calendar startDate = Calendar.getInstance();
			startDate.setTime(start);
			Calendar endDate = Calendar.getInstance();
			endDate.setTime(end);
			
			return (startDate.before(testedDate) || startDate.equals(testedDate))
					&& (endDate.after(testedDate) || endDate.equals(testedDate));
		}
		else if (start != null) {
			Calendar startDate = Calendar.getInstance();
			startDate.setTime(start);
			
			return startDate.before(testedDate) || startDate.equals(testedDate);
		}
		else if (end != null) {
			Calendar endDate = Calendar.getInstance();
			endDate.setTime(end);
			
			return endDate.after(testedDate) || endDate.equals(testedDate);
		}
		else {
			
			return false;
		}
	}

	/**
	 * Parse the date string with the given format
	 * 
	 * @return parsed Date or null if it can't be parsed
	 */
	public static Date parseStringToDate(String dateStr, String format) {

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);

		try {
			return simpleDateFormat.parse(dateStr);
		} catch (ParseException e) {

			return null;
		}
	}
	
	/**
	 * Parse a "yyyyMMdd..." date string
	 * 
	 * @return parsed Date
	 */
	public static Date parseStringToDate(String dateStr) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(
				Calendar.YEAR,
				Integer.parseInt(dateStr.substring(0, 4)));
		calendar.set(
				Calendar.MONTH,
				Integer.parseInt(dateStr.substring(4, 6)) - 1);
		calendar.set(
				Calendar.DATE,
				Integer.parseInt(dateStr.substring(6, 8)));
		return calendar.getTime();
	}
	
	/**
	 * <p>
	 * convert the given date to be the date after time at 23:59:59::999
	 * example
	 * sometimes we need to tweak the time to compare it with another time
	 * let x = "2011.08.01 00:33:22:345"
	 * x = endOfDay(x)
	 * then after this line, x will represent "2011.08.01 23:59:59::999"
	 * </p>
	 *         
	 */
	public static Date endOfDay(Date now) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(now);
		
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 59);
		calendar.set(Calendar.MILLISECOND, 999);
		
		return calendar.getTime();
	}
	
/**
	 * <p>
	 * convert the given date to be the date after time at 00:00:00::000
	 * example
	 * sometimes we need to tweak the time to compare it with another time
	 * let x = "2011.08.01 00:33:22:345"
	 * x = startOfDay(x)
	 * then after this line, x will represent "2011.08.01 00:00:00::000"
	 * </p>
	 *         
	 */
	public static Date startOfDay(Date now) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(now);
		
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		
		return calendar.getTime();
	}

	/**
	 * @return true if the given date "tested" is between(or equal to) start and end dates. If start is
	 * 			null then tested should less than or equal to the end date. If end is null then testing 
	 * 			should be greater than or equal to start date.
	 *         
	 */
	public static boolean isDateBetween(String start, String end, String tested) {
		
		Date startDate = null;
		if (start != null && !start.equals("")) {
			startDate = parseStringToDateTime(start);
		}
		Date endDate = null;
		if (end != null && !end.equals("")) {
			endDate = parseStringToDateTime(end);
		}
		if (tested == null) {
			throw new NullPointerException("isDateBetween tested has null value");
		}
		
		Date testedDate = parseStringToDateTime(tested);	
		return isDateBetween(startDate, endDate, testedDate);		
	}


	/**
	 * @return yesterday date
	 *         
	 */
	public static Date getYesterdayDate() {
		
		Calendar resultDate = Calendar.getInstance();
		long validityPeriod = 86400000L;
		
		resultDate.set(Calendar.HOUR_OF_DAY, 0);
		resultDate.set(Calendar.MINUTE, 0);
		resultDate.set(Calendar.SECOND, 0);
		resultDate.set(Calendar.MILLISECOND, 0);
		resultDate.setTime(new Date(resultDate.getTime().getTime() - validityPeriod));
		
		return resultDate.getTime();
	}
	
	/**
	 * get correct amount value depend on decimal value
	 * @return String value current amount with correct decimal digits
	 *         
	 */
	public static String getAmountWithCorrectDecimal(String amount, String decimalString){
		
		int decimal = Integer.parseInt(decimalString);
		String roundedAmount = amount;
				
		if(amount == null){
			roundedAmount = round(0, decimal);
			
		}else{
			double unRoundAmount = Double.parseDouble(amount);
			roundedAmount = round(unRoundAmount ,decimal);
		}
		
		return roundedAmount;
	}
	
	
	/**
	 * @param unrounded : double value to be rounded 
	 * @param precision : integer value of number of decimal digits
	 * @return String value of the rounded double 
	 *         
	 */
	public static String round(double unrounded, int precision) {
		return round(unrounded, precision, BigDecimal.ROUND_HALF_UP);
	}
	
	/**
	 * @param unrounded : double value to be rounded 
	 * @param precision : integer value of number of decimal digits
	 * @param roundingMode : integer value of the rounding method
	 * @return String value of the rounded double 
	 *         
	 */
	public static String round(double unrounded, int precision, int roundingMode) {
		BigDecimal bd = BigDecimal.valueOf(unrounded);		
		BigDecimal rounded = bd.setScale(precision, roundingMode);		
		return rounded.toString();
	}
	
	public static String getIMEI(){
		TelephonyManager	telephonyManager = (TelephonyManager) FawryPluginAppClass.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getDeviceId();
	}
	
	/**
	 * Check if first date is before second date
	 * @return boolean state true the start date is before end date
	 */
	public static boolean isDateBefore(Date first, Date second) {		

			Calendar startDate = Calendar.getInstance();
			startDate.setTime(first);
		
			Calendar secondDate = Calendar.getInstance();
			secondDate.setTime(second);
			
			return startDate.before(secondDate);
		
	}
	
	
	/**
	 * this method validate the compared float value if it is less than first value , 
	 * return -1 .if it is larger than the second value , return 1 
	 * if it between the first and the second value , return 0
	 * @return integer value represents the result upon validate
	 * 
	 * @exception if any of the range value or value to be compared are not numeric 
	 */
	public static int validateNumberByRange(String lowerValueFloatString, String upperValueFloatString , String comparedValueFloatString){

		float 	lowerValue , upperValue , comparedValue ;
		lowerValue = Float.parseFloat(lowerValueFloatString);
		upperValue = Float.parseFloat(upperValueFloatString);
		comparedValue = Float.parseFloat(comparedValueFloatString);

		if ((comparedValue >= lowerValue) && (comparedValue <= upperValue))
			return 0;
		else if (comparedValue < lowerValue)
			return -1 ;
		else 
			return 1;
	}

        /**
	* convert hashmap to one string seperating the keys and values with the argument one, and items(key=value) with the second argument
        */
        public static String hashMapToString(HashMap<String, ?> hashMap, String keyValueSeparator, String itemSeparator) {
            StringWriter strWriter = new StringWriter();
            Iterator<String> keys = hashMap.keySet().iterator(); //iterator for keys
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = hashMap.get(key);
                strWriter.append(key + keyValueSeparator + value.toString() + (keys.hasNext() ? itemSeparator :""));
            }
            return strWriter.toString();
        }


	public static Serializable cloneThroughSerialize(Serializable t) throws Exception  {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            serializeToOutputStream(t, bos);
            byte[] bytes = bos.toByteArray();
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
            return (Serializable) ois.readObject();
    }

    /**
     * Serializes a serializable object to a output stream.
     */

    private static void serializeToOutputStream(Serializable ser, OutputStream os)throws IOException{
            ObjectOutputStream oos = null;
            try
            {
                    oos = new ObjectOutputStream(os);
                    oos.writeObject(ser);
                    oos.flush();
            }
            finally
            {
                    oos.close();
            }
    }



	public static boolean isEmpty( String value ){
		if( value == null || value.length() == 0 || " ".equals(value) )
			return true;
		return false;
	}

	// wrap the text with unicode character fix the problem of string displayed backward
	public static String appendArabicCharacterToEnglish( String arabicString ){
		char unicodeChar = '\u200E';
		return unicodeChar + arabicString;
	}


	// replace every special char in Arabic string with the parameter word and wrap it fix the partial backward words displayed in
	// Arabic string
	public static String replaceSpecialCharInArabicWordWithEnglishWord( String specialChar , String arabicString, String englishWord  ){

		char unicodeChar1 = 0x200F;
		char unicodeChar2 = 0x202A;
		char unicodeChar3 = 0x202C;

		return arabicString.replace(specialChar, " "+unicodeChar1 + unicodeChar2 + englishWord+unicodeChar3 );

	}


	// calculate number of days between 2 dates
	public static  int getNumberOfDaysBetween(Date startDate , Date endDate){
		//milliseconds
		long startTime = startDate.getTime();
		long endTime = endDate.getTime();
		long diffTime = endTime - startTime;
		long diffDays = diffTime / (1000 * 60 * 60 * 24);

		return Math.round(diffDays);
	}
	
	
	/**
	 * Get Month and Year only e.g Card Exp date , to be displayed "MM/YY"
	 * 
	 * @return formatted Date
	 */	
	public static String parseDateMonthYearOnly(String dateTimeStr) {
		String dateFormatted = "";
		dateFormatted = dateTimeStr.substring(4, 6) 
				+ "/" 
				+ dateTimeStr.substring(2, 4) ;
		
		return dateFormatted;
	}


	// Insert insertedChar after every numberOfChars characters of the text.
	// After the last part the char is added too, unless that part is complete
	// and addTheCharAtTheEnd is false
	public static String insertCharAfterNumberOfChar(String text, char insertedChar, int numberOfChars, boolean addTheCharAtTheEnd) {
		String adjustedText = null;
		if (text != null) {
			adjustedText = "";
			int textLength = text.length();
			int numberOfSpaces = textLength / numberOfChars;
			if (!(textLength % numberOfChars == 0))
				numberOfSpaces++;
			int startIndex = 0;
			int endIndex = numberOfChars;
			for (int i = 0; i < numberOfSpaces; i++) {
				if (endIndex < textLength) {
					adjustedText += text.substring(startIndex, endIndex) + insertedChar;
					startIndex = endIndex;
					endIndex += numberOfChars;
				} else {
					String textTobeAdd = String.valueOf(insertedChar);
					if (!addTheCharAtTheEnd && endIndex == textLength)
						textTobeAdd = "";
					adjustedText += text.substring(startIndex) + textTobeAdd;
					break;
				}
			}
		}
		return adjustedText;
	}
	
	public static boolean hasInternetConnection (Context context){
		boolean isConnected = false;
		
		if (context != null) {
		ConnectivityManager cm =
		        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		isConnected = activeNetwork != null &&
		                      activeNetwork.isConnected();		
		}
		return isConnected;
	}//end of hasInternetConnection
	
	/**
	 * 
	 * Returns the required portion of screen height
	 * @param portion Given portion of screen `e.g 0.3 for 30%
	 * @param context Context of activity
	 * @return Portion of screen height
	 */
	public static int getPortionOfScreenHeight (float portion, Context context){
		return (int) (context.getResources().getDisplayMetrics().heightPixels * portion);
	}

	/**
	 * Set exact ExpandableListView height as of its child classes
	 * @param expandableListView The expandableListView required to resize it's height
	 * @param childDimenId Dimension id for children height
	 * @param groupDimenId Dimension id for parent height
	 */
	public static void adjustExpandableListViewHeight(ExpandableListView expandableListView, int childDimenId, int groupDimenId) {

		ExpandableListAdapter listAdapter = expandableListView.getExpandableListAdapter();

		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		int childrenHeight = 0;


		for (int i = 0; i < listAdapter.getGroupCount(); i++) {

			try {
				childrenHeight += expandableListView.getContext().getResources().getDimensionPixelSize (childDimenId) * listAdapter.getChildrenCount(i)
						+ (expandableListView.getDividerHeight() * (listAdapter.getChildrenCount(i) - 1));
				totalHeight = childrenHeight;

				if (groupDimenId != -1){
					totalHeight += expandableListView.getContext().getResources().getDimensionPixelSize (groupDimenId) * listAdapter.getGroupCount()
							+ (expandableListView.getDividerHeight() * (listAdapter.getGroupCount() - 1));
				}

				ViewGroup.LayoutParams params = expandableListView.getLayoutParams();

				params.height = totalHeight;

				expandableListView.setLayoutParams(params);

			} catch (Resources.NotFoundException e) {
				return;
			}

		}
		}

	/**
	 * Set exact ListView height as of its child classes
	 * @param listView The ListView required to resize it's height
	 * @param dimenId Dimension id for children
	 */
	public static void adjustListViewHeight(ListView listView, int dimenId) {

		ListAdapter listAdapter = listView.getAdapter();

		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;

		try {
			totalHeight = listView.getContext().getResources().getDimensionPixelSize(dimenId) * listAdapter.getCount();

			ViewGroup.LayoutParams params = listView.getLayoutParams();

			params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));

			listView.setLayoutParams(params);
		} catch (Exception e) {
			return;
		}

	}
	
	/**
	 * Returns screen width in pixel
	 *  
	 * @param activity
	 */
	public static float getScreenWidth ( Activity activity ){
		
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		
		return mDisplayMetrics.widthPixels;
	}
	
	/**
	 * Returns Rounded Bitmap
	 * @param bitmap return rounded corner of bitmap
	 * @return
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		
	    Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
	    		bitmap.getHeight(), Bitmap.Config.ARGB_8888);
	        Canvas canvas = new Canvas(output);

	        final Paint paint = new Paint();
	        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

	        paint.setAntiAlias(true);
	        canvas.drawARGB(0, 0, 0, 0);

	        int radius = 0;
			if (bitmap.getWidth() < bitmap.getHeight()) {
				radius = bitmap.getWidth() / 2;
			} else {
				radius = bitmap.getHeight() / 2;
			}

			canvas.drawCircle(bitmap.getWidth() / 2,bitmap.getHeight() / 2, radius, paint);

	        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	        canvas.drawBitmap(bitmap, rect, rect, paint);

	        return output;
	    }
	
	/**
	 * 
	 * @param options
	 * @param reqWidth
	 * @param reqHeight
	 * @return inSampleSize
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
	    final int height = options.outHeight;
	    final int width = options.outWidth;
	    int inSampleSize = 1;

	    if (height > reqHeight|| width > reqWidth) {

	        final int halfHeight = height / 2;
	        final int halfWidth = width / 2;

	        while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
	            inSampleSize *= 2;
	        }
	    }
	    return inSampleSize;}
	
	
	
	
	public static TextWatcher getCardExpiryDateTextWatcher() {
		
		/**
		 * this method can be improved to add '/' char to text automatically.
		 */
		return null; 
		
		
	}
	
	public static String getEncodedStringOfBitmap ( String picturePath ) {
		
		String encodedFile = null;
		
		File file = new File ( picturePath );
		
        int size = (int) file.length();
        byte[] bytes = new byte[size];
        try (BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file))) {
            buf.read(bytes, 0, bytes.length);
        } catch (IOException e) {
            return null;
        }

		encodedFile = Base64.encodeToString(
				bytes, Base64.DEFAULT);
		
		encodedFile = Uri.encode(encodedFile);
					
		return encodedFile;
	}
	
	/**
	 * 
	 * Disables the selection actions (CUT/COPY/PASTE/Share) and long click of the EditText
	 * @param editText     The Edittext that selection actions should be disabled
	 */
	public static void disableEdiTextSelectionActions ( EditText editText ) {
        editText.setCustomSelectionActionModeCallback ( new ActionMode.Callback() {
			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				return false;
			}
			
			@Override
			public void onDestroyActionMode(ActionMode mode) {
				
			}
			
			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				return false;
			}
			
			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				return false;
			}
		});
        editText.setLongClickable(false);
	}
	
	public static boolean isNumeric( String str ) {
			return str.matches("\\d+");
		} 
	
	/**
	 * This method checks if a given String contains any Arabic character
	 * 
	 * @param s
	 *            String to be test
	 * @return boolean value represent this string is arabic or not
	 */
	public static boolean isArabicString(String s) {
		boolean result = false;

		// ps. replace replaceAll(" ", "") doesn't remove zero width spaces
		s = s.trim().replaceAll(" ", "");
		for (int i = 0; i < s.length();) {
			int c = s.codePointAt(i);
			if ((c >= 0x0600 && c <= 0x06FF) || (c >= 0xFE70 && c <= 0xFEFF)) {
				// Matches Arabic alphabet range
				return true;
			}
			i += Character.charCount(c);
		}

		return result;
	}

	public static boolean isContactsPermissionGranted() {
		
		String requiredPermission = Manifest.permission.READ_CONTACTS;

		// Check for permission
		int granted = FawryPluginAppClass.getAppContext().checkCallingOrSelfPermission(requiredPermission);

		if (granted == PackageManager.PERMISSION_GRANTED)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public static ArrayList<String> getGrantedPermissions() {
		ArrayList<String> granted = new ArrayList<String>();
		try {
			PackageInfo pi = FawryPluginAppClass.getAppContext().getPackageManager().getPackageInfo(FawryPluginAppClass.getAppContext().getPackageName(), PackageManager.GET_PERMISSIONS);
			for (int i=0; i<pi.requestedPermissions.length; i++) {
				if ((pi.requestedPermissionsFlags[i] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0) {
					granted.add(pi.requestedPermissions[i]);
				}
			}
		} catch (Exception e) {
			//Empty
		}
		return granted;
	}

	public static boolean comparePermission(ArrayList<String> oldPermission, ArrayList<String> newPermission) {

		boolean result = false;
		int count = 0;

         if (oldPermission != null && newPermission != null) {

			for (int i = 0; i < oldPermission.size(); i++) {

				for (int k = 0; k < newPermission.size(); k++) {

					if (oldPermission.get(i).equals(newPermission.get(k))) {
						result = true;
						break;
					} else
						result = false;
				}

				if (result)
					count++;

			}
		 }
		if (oldPermission != null && newPermission != null && count == oldPermission.size() && oldPermission.size() == newPermission.size())
		    return false;
		else return true;




	}
}
