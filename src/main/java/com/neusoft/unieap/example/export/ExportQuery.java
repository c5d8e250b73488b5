/*
 * With no row ids, query loads every row of the DataStore; with ids, it loads only the current
 * page and deletes the listed rows from that dataset. Any exception is printed and whatever
 * dataSet holds at that point is returned: null, or a partly processed dataset.
 */
package com.neusoft.unieap.example.export;

import com.neusoft.unieap.util.datastore.DataStore;
import com.neusoft.unieap.util.datastore.ValueDataSet;

public class ExportQuery
{
    public ExportQuery() {
    }
    public ValueDataSet query(DataStore ds,String[] deleteid){
        ValueDataSet dataSet = null;    
            try{
             if(deleteid==null){
                  dataSet =ExportHelper.newInstance().getDWDataSet(ds,"all");
             }
             if(deleteid!=null){
                 dataSet =ExportHelper.newInstance().getDWDataSet(ds,"current");
                 doDeleteRows(dataSet,deleteid);
             }
         }catch(Exception e){
                 System.out.println("an err has happened in com.neusoft.unieap.example.export.ExportQuery");
                 e.printStackTrace();
         }
           return dataSet;        }
    // 逐行删除指定行号的记录，每删除一行后将大于该行号的行号减一以对应删除后的位置
    private void doDeleteRows(ValueDataSet dataSet,String[] deleteid){
        // Ids are rewritten in place, so the caller sees changed values. E.g. {"2","5"}: after row
        // 2 goes, "5" becomes "4" and still names the same record. With {"3","3"} the second entry
        // deletes the row that moved into position 3. Null entries are skipped.
        for(int i=0;i<deleteid.length;i++){
            if(deleteid[i]!=null){
                int row=Integer.parseInt(deleteid[i]);
                dataSet.moveTo(row);
                dataSet.deleteRow();
                for(int j=0;j<deleteid.length;j++){
                    if(deleteid[j]!=null && Integer.parseInt(deleteid[j])>row)
                        deleteid[j]=String.valueOf(Integer.parseInt(deleteid[j])-1);
				}                                    
            }            
		}
        
	}
}
