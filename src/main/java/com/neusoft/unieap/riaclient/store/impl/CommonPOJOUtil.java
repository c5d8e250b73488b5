/*
 * Converts between the POJOs held in a DataStore and the JSON the rich client exchanges, using
 * reflection on public getters. Property discovery walks getters recursively and flattens nested
 * non-java types into dotted paths such as jobPosition.name; getPOJOData feeds that path list
 * through getProperty to write each row, and compare diffs two UniPOJOs over the same list.
 * setPOJOData goes the other way, building an object from a JSONObject, a list of attribute names
 * and the store's MetaDataAttributes, while getPOJOMetaData writes those attributes as JSON
 * fragments. The methods that read metadata cast the store's pojo list to UniPOJOList, so they
 * need one.
 */
package com.neusoft.unieap.riaclient.store.impl;

import com.neusoft.unieap.riaclient.RiaClientParam;
import com.neusoft.unieap.riaclient.model.MetaDataAttribute;
import com.neusoft.unieap.riaclient.model.MetaDataAttributes;
import com.neusoft.unieap.riaclient.model.UniPOJO;
import com.neusoft.unieap.riaclient.model.UniPOJOList;
import com.neusoft.unieap.service.exception.EAPException;
import com.neusoft.unieap.util.datastore.DataStore;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Date;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.NestedNullException;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.util.JavaScriptUtils;

public class CommonPOJOUtil{
    private Log logger = LogFactory.getLog(com.neusoft.unieap.riaclient.store.impl.CommonPOJOUtil.class);
    
    /**
     * 获得POJO中所有属性类型，包括子属性，以点分隔<br>
     * 如：<br>
     * Person类有name属性，有jobPosition属性，类型为JobPosition<br>
     * JobPosition类有name属性<br>
     * 获得Person类的所有属性时返回 Map - key为name、jobPosition.name<br>
     * @param clazz
     * @return
     */
    public Map getPOJOPropertieTypeMap(Class clazz) {
        // Starts the recursion with an empty prefix, so top-level keys carry no leading dot.
        return getPOJOPropertieTypeMap("",clazz);
    }
    /**
     * Returns leaf paths mapped to their getter's return Class; the local list is filled alongside
     * but only the map is returned.
     */
    private Map getPOJOPropertieTypeMap(String prefix,Class clazz){        
        List list = new ArrayList();
        Map propType = new HashMap();
        
        Method[] methods = clazz.getMethods();
        Method method = null;
        
        for (int i = 0; i < methods.length; i++) {
            method = methods[i];
            //跳过UniPOJO中的方法
            String methodString = method.toString();
            // Method.toString includes the declaring class and parameter types, so this skips any
            // getter whose signature names UniPOJO's class, such as those it declares itself.
            if(methodString.indexOf(UniPOJO.class.getName()) > 0){
                continue;
            }
            String methodName = method.getName();
            String returnTypeName = method.getReturnType().getName();
            // Only a return type of exactly java.util.Set is excluded; List and other java.*
            // collections still count as leaves below.
            if(methodName.startsWith("get") && !returnTypeName.equalsIgnoreCase(Set.class.getName())){
                String key = StringUtils.uncapitalize(methodName.substring("get".length()));
                //前缀中出现重复名称时停止，避免循环引用
                String[] keys = StringUtils.split(prefix + ".",'.');
                Set keySet = new HashSet();
                for(int j=0;j<keys.length;j++){
                    keySet.add(keys[j]);
                }
                if(keys.length != keySet.size()){
                    return propType;
                }
                // Leaf test: java.* classes and names without a dot (primitives such as int).
                // getClass also matches, so "class" (or "x.class") appears as a key with type
                // java.lang.Class.
                if(returnTypeName.startsWith("java.") || returnTypeName.indexOf(".") == -1){//如果是java开头的类或intger int string等基本类型
                    String propName = (prefix.length()==0)?key:prefix+"."+key;
                    list.add(propName);
                    propType.put(propName,method.getReturnType()); 
                }else{                    
                    // Any other type is descended into with the dotted path as the new prefix,
                    // e.g. getJobPosition under prefix "" recurses with prefix "jobPosition".
                    if(!prefix.equalsIgnoreCase("")){
                        key = prefix+"."+key;
                    }
                    propType.putAll(getPOJOPropertieTypeMap(key,method.getReturnType()));
                }   
            }
        }
        return propType;
    }
    
    /**
     * 通过传递过来的数值+POJO类型，组装成POJO对象<br>
     * 如:<br>
     * Person类有name属性，有age属性，有department属性，类型为Department<br>
     * Department类有name属性<br>
     * 数值为{name:"judy",age:"4","department.name":"技术部"},属性列表[name,age,department.name],POJO类型为Person<br>
     * 返回的是具有上述数据的Person类对象<br>
     * @param dataObj
     * @param attrNames
     * @param ds
     * @return
     * @throws Exception
     */
    public Object setPOJOData(JSONObject dataObj,JSONArray attrNames, DataStore ds) throws Exception{
        // Starts with no prefix; attrNames is consumed, since every name handled is removed from
        // it.
        MetaDataAttributes attrs = ((UniPOJOList)ds.getPojoList()).getPojoAttrs();
        return setPOJOData(dataObj,attrNames, ds.getPojoName(), attrs, null);
    }
    private Object setPOJOData(JSONObject dataObj,JSONArray attrNames, String pojoName, MetaDataAttributes attrs, String pre) throws Exception{
        Object pojo = null;
        try {
            // Needs a public no-argument constructor; any failure to load or instantiate is
            // rethrown as EAPException.
            pojo = Class.forName(pojoName).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            throw new EAPException("类型为："+pojoName + "的POJO不存在！");
        } 
        String attrName = null;
        Iterator iterator = attrNames.iterator();
        Object value = null;
        while(iterator.hasNext()){
            attrName = (String)iterator.next();
            // Dotted names are left in attrNames for the grouping pass below.
            if(attrName.indexOf('.')!=-1){
                continue;
            }
            String name = null;
            // name is the full path used to read dataObj and the metadata, while attrName is the
            // property set on this object; with pre "department" and attrName "name" the lookup
            // key is "department.name".
            if(pre == null){
                name = attrName;                
            }else if (pre.indexOf(".") >= 0){
                //不支持两层以上的嵌套属性
                return null;
            }else{
                name = pre+"."+attrName;                
            }
            value = dataObj.get(name);
            //将值付给对象属性 如：person.setName("judy")
            if (value instanceof JSONObject && ((JSONObject)value).isNullObject()){
                iterator.remove();
                continue;
            }
            MetaDataAttribute attr = attrs.getAttribute(name);
            // Names with no metadata are logged, dropped and left unset.
            if(attr == null){
                logger.error(pojoName+"中属性："+attrName+"的元数据不存在！");
                iterator.remove();
                continue;
            }
            int type = attr.getDataType();
            // Blank values for DATE or TIMESTAMP columns are skipped; blank values of other types
            // are still passed to BeanUtils for conversion.
            if(value == null || "".equals(value.toString().trim())){
                if(Types.DATE == type || Types.TIMESTAMP == type){
                    iterator.remove();
                    continue;
                }
            }else if(Types.DATE == type){
                // Date and timestamp values arrive as epoch milliseconds, the same form
                // getPOJOData writes; "86400000" becomes a java.sql.Date one day after the epoch,
                // and a non-numeric string throws NumberFormatException.
                value = new Date(new Long(value.toString()).longValue());
            }else if(Types.TIMESTAMP == type){
                value = new java.sql.Timestamp(new Long(value.toString()).longValue());
            }
            // BeanUtils converts the value to the property's type; removing the name afterwards is
            // what lets the next loop see only dotted names.
            BeanUtils.setProperty(pojo, attrName, value);
            iterator.remove();
        }
        // Groups the remaining names by first segment: [department.name, department.code,
        // job.title] first yields name "department" with subAttrs [name, code], removes both, and
        // loops again for "job".
        while( attrNames.size()>0 ){
            attrName = attrNames.getString(0);
            String name = attrName.substring(0,attrName.indexOf('.'));
            String getMethodName = new StringBuffer("get").append(StringUtils.capitalize(name)).toString();
            // The child class is taken from the public getter's return type; a missing getter
            // throws NoSuchMethodException out of this method.
            Method method = pojo.getClass().getMethod(getMethodName);                                
            String subPoJoName = method.getReturnType().getName();
            JSONArray subAttrs = new JSONArray();
            iterator = attrNames.iterator();
            while(iterator.hasNext()){
                attrName = (String)iterator.next();
                if(attrName.startsWith(name+".")){                    
                    subAttrs.add(attrName.substring(name.length()+1));
                    iterator.remove();
                }
            }
            if(pre == null){
                // The child's pre is the dotted path so far. Because a pre containing a dot
                // returns null, for "a.b.c" the object at a.b is set to null, so only one level of
                // nesting is actually filled.
                BeanUtils.setProperty(pojo, name,setPOJOData(dataObj,subAttrs,subPoJoName,attrs,name));
            }else{
                BeanUtils.setProperty(pojo, name,setPOJOData(dataObj,subAttrs,subPoJoName,attrs,pre +"."+name));
            }
        }	
        return pojo;
    }
    /**
     * 通过UniPOJOList 获得JSON格式POJO元数据:<br>
     * 如：<br>
     * 属性有name，employeeId，时<br>
     * 返回字符串"name":{...},"employeeId":{...}
     * @param ds
     * @param isAll
     * @return
     * @throws EAPException
     */
    public String getPOJOMetaData(DataStore ds,boolean isAll) throws EAPException{
        // Builds comma-joined "attr":{...} entries with no enclosing braces, in the key order of
        // the attribute map.
        StringBuffer metadata = new StringBuffer();
        Map propertys = ((UniPOJOList)ds.getPojoList()).getPojoAttrs().getAttributes();
                        
        MetaDataAttribute attribute;
        //属性元数据属性
        String attributeLabel;//标签
        boolean isPrimaryKey;//主键
        int datatype;//类型
        int precision;//精度
        int scale;//小数位数
        // Defaults that match the unset values are omitted below: datatype 0, primaryKey false,
        // precision or scale -1, nullable true and an empty default value.
        boolean isNullable = true;//是否为空
        String defaultValue;//默认值
                
        Iterator propIter = propertys.keySet().iterator();
        while(propIter.hasNext()){
            String attrName = (String)propIter.next();
            attribute = (MetaDataAttribute)propertys.get(attrName);
            datatype = attribute.getDataType();
            // Each entry is prefixed by a comma and the first one is stripped at the end, so an
            // empty attribute map returns "".
            metadata.append(",");
            metadata.append("\"").append(attrName).append("\":{");
            if(isAll){//完整元数据

                attributeLabel = attribute.getLabel();
                isPrimaryKey = attribute.isPrimaryKey();
                precision = attribute.getPrecision();
                scale = attribute.getScale();
                isNullable = attribute.isNullable();
                // The default value must be a String or null, otherwise this cast throws
                // ClassCastException.
                defaultValue = (String)attribute.getDefaultValue();
                // The label falls back to the attribute name when it is null or empty.
                metadata.append(RiaClientParam.JSON_DATASTORE_METADATA_LABEL).append(":\"").append(attributeLabel != null && !"".equals(attributeLabel)?attributeLabel:attrName).append("\"");
                if(datatype != 0){
                    metadata.append(",").append(RiaClientParam.JSON_DATASTORE_METADATA_DATATYPE).append(":").append(datatype);
                }
                if(isPrimaryKey){
                    metadata.append(",").append(RiaClientParam.JSON_DATASTORE_METADATA_PRIMARYKEY).append(":").append(isPrimaryKey);
                }
                if(precision != -1){
                    metadata.append(",").append(RiaClientParam.JSON_DATASTORE_METADATA_PRECISION).append(":").append(precision);
                }
                if(scale != -1){
                    metadata.append(",").append(RiaClientParam.JSON_DATASTORE_METADATA_SCALE).append(":").append(scale);    
                }
                if(!isNullable){
                    metadata.append(",").append(RiaClientParam.JSON_DATASTORE_METADATA_NULLLABLE).append(":").append(isNullable);    
                }
                if(defaultValue != null && !"".equals(defaultValue)){
                    metadata.append(",").append(RiaClientParam.JSON_DATASTORE_METADATA_DEFAULTVALUE).append(":\"").append(defaultValue).append("\"");    
                }
            }else{//只输出类型
                // In the short form an attribute with datatype 0 is written as "name":{}.
                if(datatype != 0){
                    metadata.append(RiaClientParam.JSON_DATASTORE_METADATA_DATATYPE).append(":").append(datatype);
                }
            }
            metadata.append("}");
        }
        if(metadata.length() == 0)return "";
        return metadata.substring(1);
    }
    
    /**
     * 通过UniPOJOList获得JSON格式POJO数据<br>
     * 如：<br>
     * 属性有name，employeeId，时<br>
     * 每行返回字符串{"name":"","employeeId":"0"}，行之间以逗号分隔<br>
     * 
     * @param ds
     * @return
     * @throws EAPException
     */
    public String getPOJOData(DataStore ds) throws EAPException{
        StringBuffer data = new StringBuffer();
        // The property paths come from the first row's class and are applied to every row; paths a
        // row cannot resolve read as null and are omitted.
        List pojos = ds.getPojoList();
        if(pojos == null || pojos.size()==0)return "";
        int rowCount = pojos.size();
        Class pojoClass = pojos.get(0).getClass(); 
        List propertys = getPOJOProperties(pojoClass);
        for(int i=0;i<rowCount;i++){
            Iterator propIter = propertys.iterator();//属性名列表
            // Every row, including the first, is prefixed by a comma, so two rows give
            // ",{...},{...}" with the leading comma kept in the result.
            data.append(",{");
            StringBuffer temp = new StringBuffer();
            while(propIter.hasNext()){
                String attrName = propIter.next().toString();
                Object attrValue = getProperty(pojos.get(i), attrName);
                String attrValue_string = "";
                if(attrValue != null){
                                // java.sql.Date and Timestamp are checked before java.util.Date
                                // because they subclass it; both become epoch milliseconds, while
                                // a plain java.util.Date throws.
                                if (attrValue instanceof java.sql.Date) {
                                        attrValue_string = String.valueOf(((java.sql.Date) attrValue).getTime());
                                } else if (attrValue instanceof java.sql.Timestamp) {
                                        attrValue_string = String.valueOf(((java.sql.Timestamp) attrValue).getTime());
                                } else if (attrValue instanceof java.util.Date) {
                                        throw new EAPException("不支持的类型：" + pojoClass + "的" + attrName + "属性类型为java.util.Date");
                                }else if(attrValue.getClass().getName().startsWith("org.hibernate.collection")){
                                        // Hibernate collection values are only logged; the
                                        // property is still written with an empty string.
                                        logger.warn("从Java对象生成JSON字符串时遇到不支持的类型" + attrValue.getClass().getName() + "，对象：" + pojoClass.getName() + "，属性：" + attrName);
                                }else {
                                        attrValue_string = attrValue.toString();
                                }
                    // Every non-null value is written as an escaped JSON string, numbers included;
                    // null values leave the key out entirely.
                    attrValue_string = JavaScriptUtils.javaScriptEscape(attrValue_string);

                    temp.append(",\"").append(attrName).append("\":").append("\"").append(attrValue_string).append("\"");
                }
            }
            
            // Strips the leading comma of the row's entries; a row with no non-null values is
            // written as {}.
            if(temp.length() > 0){
                data.append(temp.substring(1)).append("}");
            }else{
                data.append("}");
            }
        }
        return data.toString();
    }
    
    /**
     * 获得POJO中所有属性名称，包括子属性，以点分隔<br>
     * 如：<br>
     * Person类有name属性，有jobPosition属性，类型为JobPosition<br>
     * JobPosition类有name属性<br>
     * 获得Person类的所有属性时返回List - [name,jobPosition.name]<br>
     * @param clazz
     * @return
     */
    public List getPOJOProperties(Class clazz){
        return getPOJOProperties("",clazz);
        
    }
    /**
     * Same traversal and cycle rule as the type map, returning only the paths, in the order
     * Class.getMethods supplies them.
     */
    private List getPOJOProperties(String prefix,Class clazz){
        List list = new ArrayList();
        
        Method[] methods = clazz.getMethods();
        Method method = null;
        
        for (int i = 0; i < methods.length; i++) {
            method = methods[i];
            //跳过UniPOJO中的方法
            String methodString = method.toString();
            if(methodString.indexOf(UniPOJO.class.getName()) > 0){
                continue;
            }
            String methodName = method.getName();
            String returnTypeName = method.getReturnType().getName();
            if(methodName.startsWith("get") && !returnTypeName.equalsIgnoreCase(Set.class.getName())){
                String key = StringUtils.uncapitalize(methodName.substring("get".length()));
                //前缀中出现重复名称时停止，避免循环引用
                String[] keys = StringUtils.split(prefix + ".",'.');
                Set keySet = new HashSet();
                for(int j=0;j<keys.length;j++){
                    keySet.add(keys[j]);
                }
                if(keys.length != keySet.size()){
                    // A repeated segment in the prefix returns at the first getter, so that branch
                    // contributes an empty list.
                    return list;
                }
                if(returnTypeName.startsWith("java.") || returnTypeName.indexOf(".") == -1){//如果是java开头的类或intger int string等基本类型
                    list.add(prefix.length()==0?key:prefix+"."+key);
                }else{                    
                    if(!prefix.equalsIgnoreCase("")){
                            key = prefix+"."+key;
                    }
                    list.addAll(getPOJOProperties(key,method.getReturnType()));
                }
            }
        }
        return list;
    }   
    /**
     * 获得对象的属性值<br>
     * 如:<br>
     * Person类有name属性，有age属性，有department属性，类型为Department<br>
     * Department类有name属性<br>
     * 获得department.name的值<br>
     * 传递过来的是Person的对象，参数为department.name，返回的是‘技术部’<br>
     * @param pojo
     * @param propName
     * @return
     */
    public Object getProperty(Object pojo,String propName){
        // A null or blank name yields null without touching the object.
        if(propName == null || "".equals(propName.trim())){
            return null;
        }
        Object value = null;
        try {
        
                // PropertyUtils follows dotted paths through getters without type conversion;
                // reflection failures and a null object partway along the path all fall through to
                // null, so callers cannot tell a missing property from a null value.
                value = PropertyUtils.getProperty(pojo, propName);
        } catch (IllegalAccessException e) {
            //不需要输出log信息
        } catch (InvocationTargetException e) {
            //不需要输出log信息
        } catch (NoSuchMethodException e) {
            //不需要输出log信息
        } catch (NestedNullException e) {
            //嵌套路径中的对象为空时会产生NestedNullException
        }
        return value;    
    }
    
    /**
     * 比较属性值，如果不同就返回不同的属性列表，相同的属性不放入list中<br/>
     * @param pObj1
     * @param pObj2
     * @return 返回两个对象中值不同的属性名称列表
     */
    public List compare(UniPOJO pObj1, UniPOJO pObj2){
        // Null or mismatched inputs return null rather than an empty list, so callers must check
        // for null.
        if(pObj1 == null || pObj2 == null){
            logger.error("要对比的两个UniPOJO中有空对象，不能对比！");
            return null;
        }
        if(!pObj1.getClass().equals(pObj2.getClass())){
            logger.error("要对比的两个UniPOJO类型不同，不能对比："+pObj1.getClass()+" , "+pObj2.getClass());
            return null;
        }
        Class pojoClass = pObj1.getClass();
        //获得所有属性
        List props = getPOJOProperties(pojoClass);
        //定义返回列表
        List defProps = new ArrayList();
        Object obj1;
        Object obj2;
        //属性名称
        String propName = null;
        // Each path from getPOJOProperties is read through the UniPOJO's getValue; two nulls count
        // as equal and otherwise equals decides, e.g. names "a" and "a" match but age 3 against
        // null adds "age".
        for(int i=0;i<props.size();i++){
            propName = props.get(i).toString();
            obj1 = pObj1.getValue(propName);
            obj2 = pObj2.getValue(propName);
            if(obj1 != null){
                if(!obj1.equals(obj2)){
                    defProps.add(propName);
                }                
            }else{
                if(obj2 != null){
                    defProps.add(propName);
                }
            }
        }
        return defProps;
    }
}
