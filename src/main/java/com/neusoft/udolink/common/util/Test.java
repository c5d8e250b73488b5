/*
 * Pulls bracketed field names out of a sample condition, pairing each '[' with the next ']', and
 * passes each token, brackets included, to UDOLinkLogFactory.info.
 */
package com.neusoft.udolink.common.util;

import java.util.ArrayList;

public class Test {
    public Test() {
    }

    public static void main(String[] args) {

        new Test();
        String s ="[aa]=3 and [cc]>=100 or  [eee]='fff'";
        String  sTemp =s;


        int i = sTemp.indexOf("[");
        ArrayList list = new ArrayList(); 
        while (i >= 0 ){
            // The scan stops before the last character, so a ']' that ends the string is not
            // found.
            for (int j = i + 1;j <sTemp.length()-1; j++){
                char a = sTemp.charAt(j);
                if (a == "]".charAt(0)){
                    list.add(sTemp.substring(i,j+1));
                    sTemp = sTemp.substring(j+1);
                    break;
                }
            }
            i = sTemp.indexOf("[");
        }

        for (int m = 0;m <list.size(); m++){
           UDOLinkLogFactory.info(list.get(m));
        }
    }
}
