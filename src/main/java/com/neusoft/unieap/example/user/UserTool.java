/*
 * Scopes users and roles by account codes. The first six characters of an account are read as
 * three two-character groups. The first "00" group after the leading one sets how many leading
 * groups define the user's scope. getPersonsByUser returns every person whose account shares those
 * leading groups, getPrefixAccount returns them joined, and getRoles gathers the user's roles plus
 * their child roles, de-duplicated by ID and sorted by name.
 */
package com.neusoft.unieap.example.user;

import com.neusoft.unieap.service.org.Org;
import com.neusoft.unieap.service.org.OrgFactory;
import com.neusoft.unieap.service.org.Person;
import com.neusoft.unieap.service.org.Role;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public final class UserTool{

    /**
     * <p>账号每组编码的位数 </p>
     */
    private static final int LEVEL_STEP=2;
    
    /**
     * <p>账号的编码有多少组 </p>
     */
    private static final int LEVEL_PARTS=3;
    
    /**
     * <p>根据用户信息获取用户组</p>
     * 1、根据传入用户的账号获取分组信息
     *   <p>1.1、用户账号中的分组信息</p>
     * 2、根据机构接口方法getAllPsns获取所有用户
     *   <p>2.1、判断需要获取sonPersons的分组级别</p>
     * 3、判断同级别下的Person.Account信息是否和定义的分组级别中的账号信息一致，一致的话放入集合中
     *   <p>3.1、通过isRight方法判断同级别下的Person.Account信息</p>
     * 4、排序list
     */
    protected static final Vector getPersonsByUser(Person per) throws Exception{
        // 获取机构对象
        Org org=OrgFactory.getOrgFactory().getOrg();
        // 根据机构接口方法getAllPsns获取所有用户
        Vector vec=org.getAllPsns();
        // 判断需要获取sonPersons的分组级别
        if(per.getAccount().length()<6) throw new Exception("the account is wrong");
        
        // The length check above guarantees getParts can cut three groups; for example, "010200"
        // gives 01, 02 and 00.
        String[] accounts=getParts(per.getAccount());

        // level stays 3 unless a group from index 1 on is "00": "010200" gives 2, "010000" gives 1
        // and "010203" gives 3. Group 0 is never tested, so level is at least 1.
        int level=LEVEL_PARTS;
        String potency="";
        for(int j=0;j<LEVEL_STEP;j++){
            potency=potency+"0";
        }
        
        for(int num=1;num<accounts.length;num++){
            if(accounts[num].equals(potency)){
                level=num;
                break;
            }
        }
        
        // 判断同级别下的Person.Account信息是否和定义的分组级别中的账号信息一致，一致的话放入集合中
        Vector v=new Vector();
        for(int i=0;i<vec.size();i++){
            // A person matches when its first level groups equal the user's, so the user itself is
            // always included.
            if(isRight(accounts,level,(Person)vec.get(i))){
                v.add(vec.get(i));
            }
        }

        // 排序list
        Collections.sort(v,new Comparator(){public int compare(Object o1,Object o2){
            // People are ordered by account ignoring case; non-Person entries compare as equal.
            if(o1 instanceof Person&&o2 instanceof Person)
                return ((Person)o1).getAccount().compareToIgnoreCase(((Person)o2).getAccount());
            else
                return 0;
        }});

        return v;
    }
    
    /**
     * <p>判断同级别下的Person.Account信息是否和定义的分组级别中的账号信息一致，一致则返回true </p>
     * 1、获取同级别下的Person.Account信息
     *   <p>1.1、通过getParts方法获取同级别下的Person.Account信息，并赋值于变量rigths</p>
     * 2、判断Person.Account信息是否和定义的分组级别中的账号信息一致
     *   <p>2.1、长度为6的分组级别</p>
     */
    private static final boolean isRight(String[] accounts,int level,Person person){
        // 账号长度不足6位的视为不一致
        if(person.getAccount().length()<6) return false;
        // Accounts shorter than six characters are rejected before getParts, whose substring would
        // otherwise throw.
        String[] rigths=getParts(person.getAccount());
        
        // 判断同级别下的Person.Account信息是否和定义的分组级别中的账号信息一致
        for(int j=0;j<level;j++){
            if(!accounts[j].equals(rigths[j])){
                return false;
            }
        }
        return true;
    }
    
    /**
     * <p>获取同级别下的Person.Account信息 </p>
     * 1、根据LEVEL_STEP参数指定的步长散列出每组的账号信息 
     * @param per 账号
     * @return 每组的账号编码
     */
    private static final String[] getParts(String per){
        // 根据LEVEL_PARTS参数指定的账号编码有多少组
        String[] rights=new String[LEVEL_PARTS];
        // 根据LEVEL_STEP参数指定的步长散列出每组的账号信息
        for(int k=0;k<rights.length;k++){
            // Only the first six characters are used; anything after them is ignored. A shorter
            // string makes substring throw.
            rights[k]=per.substring(k*LEVEL_STEP,LEVEL_STEP*(k+1));
        }
        return rights;
    }
    
    /**
     * 获取用户角色信息的时候，角色的封装方式为：
     * 1、查找用户拥有的角色
     * 2、查找角色的子角色
     * 3、根据用户的角色遍历子角色。
     * <p>1、调用机构接口方法getRolesByPsnID
     * <p>2、遍历storeRoles方法，保存信息，以hashMap形式存储，以roleId为key值，存储role实体。
     * <p>3、调用接口方法getChildRolesOfRole
     * <p>4、遍历子角色，与上层处理类似
     */
    protected static final Vector getRoles(Person per) throws Exception{
        Org org=OrgFactory.getOrgFactory().getOrg();
        Vector vec=org.getRolesByPsnID(per.getID());
        // A null role list becomes an empty Vector rather than null.
        if(vec==null) return new Vector();
        
        // Keying by role ID keeps a role that is reached through several parents only once.
        HashMap map=new HashMap();
        Role role=null;
        for(int i=0;i<vec.size();i++){
            role=(Role)vec.get(i);
            storeRoles(role,map);
        }
        
        Iterator its=map.values().iterator();
        vec=new Vector();
        while(its.hasNext()) vec.add(its.next());

        Collections.sort(vec,new Comparator(){
            public int compare(Object o1,Object o2){
                if(o1 instanceof Role && o2 instanceof Role)
                    return ((Role)o1).getName().compareToIgnoreCase(((Role)o2).getName());
                else
                    return 0;
            }
        });
        return vec;
    }
  
    private static void storeRoles(Role rol,HashMap map)throws Exception{
        Org org=OrgFactory.getOrgFactory().getOrg();
        // A role already stored is skipped. This compares Role values, while child roles below are
        // put by ID without a check, so a later put simply replaces the same ID.
        if(map.containsValue(rol)) return;
        map.put(rol.getID(),rol);
        
        // Child roles are stored directly; storeRoles is not called again on them.
        Vector vec=org.getChildRolesOfRole(rol.getID(),true,true);
        Role temp=null;

        if(vec==null) return;
        for(int j=0;j<vec.size();j++){
            temp=(Role)vec.get(j);
            map.put(temp.getID(),temp);
        }
    }
    
    /**
     * Uses the same level rule as getPersonsByUser and joins the leading groups: "010200" gives
     * "0102" and "010203" gives the whole "010203". There is no length check here, so an account
     * shorter than six characters makes getParts throw.
     */
    protected static final String getPrefixAccount(Person per){
        String[] accounts=getParts(per.getAccount());
        String potency="";
        
        int level=LEVEL_PARTS;
        
        for(int j=0;j<LEVEL_STEP;j++){
            potency=potency+"0";
        }
        

        for(int num=1;num<accounts.length;num++){
            if(accounts[num].equals(potency)){
                level=num;
                break;
            }
        }
        
        String temp="";
        for(int d=0;d<level;d++){
            temp=temp+accounts[d];
        }
        
        return temp;
    }
}
