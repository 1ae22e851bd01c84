package com.ralrevio.connector.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Utility class to maintain a list of values.
 * 
 */
public class ValueList {

    /**
     * This is the capacity. add() evicts the oldest values to stay within it.
     */
    private final int mMaxSize;
    private final List<Double> mValues = new ArrayList<Double>();
    
    public ValueList() {
        mMaxSize = Integer.MAX_VALUE;
    }
    
    /**
     * Bounds the list to the given number of most recent values.
     */
    public ValueList(int sensorConnectorUtilUnitTest) {
        mMaxSize = sensorConnectorUtilUnitTest;
    }

    public void add(double value) {
        // Drops from the front until there is room for one more value. The max size must be at
        // least 1 for this loop to end with the list non-empty.
        while (mValues.size() + 1 > mMaxSize) {
            mValues.remove(0);
        }
        mValues.add(value);
    }
    
    public void clear() {
        mValues.clear();
    }
    
    /**
     * @return the mean (average) of the values or null if no values are present
     */
    public Double getMean() {
        final int size = mValues.size();

        if (size > 0) {
            double sum = 0;
            for (double value : mValues) {
                sum += value;
            }
            return sum / size;
        }

        return null;
    }
    
    public Double getMeanTail(int numValues, int dropTopValues, int dropBottomValues) {
        // At least numValues values must be present, otherwise the result is null.
        if (numValues > mValues.size()) {
            return null;
        }
        
        int indexSum = mValues.size();
        int indexStart  = indexSum - numValues;
        int indexEnd  = indexSum;
        
        ValueList tailValueList = getSubList(indexStart, indexEnd);
        
        if (tailValueList != null) {
            // numValues becomes minsize here. The two drop counts must therefore sum to less than
            // numValues, or this throws.
            return tailValueList.getMean(numValues, dropTopValues, dropBottomValues);
        }
        return null;
    }

    /**
     * @return the median of the values or null if no values are present
     */
    public Double getMedian() {
        // With minsize 1, an empty list gives null.
        return getMedian(1, 0, 0);
    }
    
    public ValueList getSubList(int startIndex, int endIndex) {
        // Only endIndex is range-checked. startIndex must lie in 0..endIndex.
        if (endIndex > mValues.size()) {
            return null;
        }
        
        // The capacity equals the range length, so no value is evicted while copying.
        ValueList vl = new ValueList(endIndex - startIndex);
        int index = startIndex;
        while(index < endIndex) {
            vl.add(mValues.get(index));
            ++index;
        }
        return vl;
    }
    
    public int size() {
        return mValues.size();
    }
        

    public List<Double> sortSmallestToLargest() {
        // Sorts a copy, so the insertion order in mValues is unchanged.
        List<Double> list = new ArrayList<Double>(mValues);
        Collections.sort(list);
        return list;
    }

    /**
     * @param minsize minimum number of values required for the calculation
     * @param dropLowest amount of lowest values to remove
     * @param dropHighest amount of highest values to remove
     * @return the median of the remaining values, or null if fewer than minsize values are present
     */
    public Double getMedian(int minsize, int dropLowest, int dropHighest) {
        
        List<Double> list = sortSmallestToLargest(minsize, dropLowest, dropHighest);
        if (list != null) {
            // For even counts this picks the upper middle value without averaging. For example,
            // [1,2,3,4] gives index 2, which is 3.
            int int_half = (int) Math.floor((double)list.size() / 2);
            return list.get(int_half);
        }
        return null;
    }

    public Double getMean(int minsize, int dropLowest, int dropHighest) {
        
        List<Double> list = sortSmallestToLargest(minsize, dropLowest, dropHighest);
        if (list != null) {
            double sum = 0;
            for (double value : list) {
                sum += (value);
            }
            return sum / list.size();
        }
        return null;
    }
    
    /**
     * Sorts the values smallest to largest.
     * 
     * @param minsize minimum number of values to use
     * @param dropLowest amount of lowest values to remove
     * @param dropHighest amount of highest values to remove
     * @return the sorted remaining values, or null if fewer than minsize values are present
     */
    public List<Double> sortSmallestToLargest(int minsize, int dropLowest, int dropHighest) {
        
        // This check runs before the size check, so every call must satisfy dropLowest +
        // dropHighest < minsize. For example, minsize 5 allows drops of 2+2 but rejects 3+2.
        if ((dropLowest + dropHighest) >= minsize) {
            throw new IllegalArgumentException("sortSmallestToLargest nonsense arguments (trimLowest + trimLargest) is bigger than minSize");
        }
        
        final int size = mValues.size();
        if (size < minsize) {
            return null;
        }
        List<Double> list = sortSmallestToLargest();
        // size >= minsize > the total drops, so at least one value always remains.
        for (int j = 0; j < dropLowest; ++j) {
            list.remove(0);
        }
        for (int j = 0; j < dropHighest; ++j) {
            list.remove(list.size() - 1);
        }
        return list;
    }

}
