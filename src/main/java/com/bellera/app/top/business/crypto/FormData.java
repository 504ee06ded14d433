/*
 * getSplitHashMap cuts the input into six equal-width pieces, trims each piece and keys the pieces
 * 1 to 6. formData joins them in a fixed order and removes every asterisk. It returns an empty
 * string when Utils.checkStringValue rejects the input or an exception is thrown.
 */
package com.bellera.app.top.business.crypto;

import reflection.ReflectionHelper;

import com.bellera.app.top.utility.Utils;

import java.util.HashMap;

public class FormData {
   public static String formData(String formData){
       if(Utils.checkStringValue(formData)){
           try {
             HashMap<Integer,String> mMap=getSplitHashMap(formData);
             // the six parts are reassembled in pairs of swapped order
             String authData=mMap.get(2)+mMap.get(1)+mMap.get(4)+mMap.get(3)+mMap.get(6)+mMap.get(5);
             authData=authData.replaceAll("\\*", "");
             return authData;
           }catch(Exception e){
               ReflectionHelper.logWithPrefix(e, new StringBuilder("Exp--"), 'E');
           }
       }
       return "";
    }
    public static HashMap<Integer,String> getSplitHashMap(String authData){
        HashMap<Integer,String> mMap=new HashMap<>();
        try{
            int len=authData.length();
            int partsCount = 6;
            // Width rounds up: a 36-character input gives width 6, so piece 1 is characters 2 to 3
            // and piece 2 is characters 8 to 9. A failing substring is swallowed, and the map then
            // holds only the pieces stored before it.
            int chunk = (int)Math.ceil((double)len / (double)partsCount );
            // each part drops two padding characters at both ends
            for(int i=0;i<partsCount;i++){
                String part=authData.substring((i*chunk)+2,Math.min(len,(i+1)*chunk)-2);
                mMap.put(i+1,part);

            }
            return mMap;
        }catch(Throwable t){

        }
            return mMap;
    }
}
