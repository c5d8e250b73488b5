/*
 * Struts dispatch action behind the user-management screens: it lists the logged-in user's visible
 * people a page at a time, prepares the create and update forms, and handles their submits and
 * deletes. The people listed and checked come from UserTool.getPersonsByUser for the user in the
 * request, and writes go through LogicMethod, which runs each one in its own transaction. After a
 * submit, the list is rebuilt by setPersonsofPage, which sets the page, allpages, pos and tPersons
 * attributes for the "begin" forward. Form pages also get a generated script of account checks
 * that alert and return false on a duplicate, with each account passed through jsEscape.
 */
package com.neusoft.unieap.example.user;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.config.EAPConfigHelper;
import com.neusoft.unieap.service.org.Org;
import com.neusoft.unieap.service.org.OrgFactory;
import com.neusoft.unieap.service.org.Person;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class UserBodyAction extends EAPDispatchAction{
    
    /**
     * <p>1、分页操作参数定义</p>
     * 1.1 pageSize: 代表每页显示的记录数
     */
    private final int pageSize=10;
    
    /**
     * 用户首页
     * 1、从请求参数中获取pageNo（当前第几页面）和recordNo（删除的记录）
     *   <p>1.1、pageNo为后台返回的参数</p>
     *   <p>1.2、recordNo为删除操作返回的参数</p>
     * 2、判断pageNo是否存在
     *   <p>2.1、如果pageNo为null的情况下，则默认为第1页</p>
     *   <p>2.2、pageNo有值的情况下，加重页面当前是第几页</p>
     * 3、设置显示在当前页面中的人员数量
     * <p>3.1、调用setPersonsofPage方法并传入pageNo和recordNo的参数</p>
     */
    public ActionForward begin(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        // 1、从请求参数中获取pageNo（当前第几页面）和recordNo（删除的记录）
        String no=request.getParameter("pageNo");
        String recordNo=request.getParameter("recordNo");
        
        // When pageNo is present, recordNo must also parse as an int. An absent or non-numeric
        // value throws here, and the catch sends the request to the "error" forward instead of the
        // list.
        try{
            // 2、判断pageNo是否存在
            if(no==null){
                // 2.1、如果pageNo为null的情况下，则默认为第1页
                setPersonsofPage(request,1,0);
            }else{
                // 2.2、pageNo有值的情况下，加重页面当前是第几页
                setPersonsofPage(request,Integer.parseInt(no),Integer.parseInt(recordNo));
            }
        }catch(Exception e){
            return mapping.findForward("error");
        }
        return mapping.findForward("begin");   
    }
    
    /**
     * 创建用户的单击事件
     *
     */
    public ActionForward createPerson(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        OrgFactory.getOrgFactory().getOrg();
        // One if-block is appended per visible person: an account 0102ab yields
        // if(account=='0102ab'){alert(...); return false;}, because letters and digits pass
        // through jsEscape unchanged.
        String scriptl="";
        Vector vec=UserTool.getPersonsByUser(EAPConfigHelper.getUserInfo(request));
        for(int i=0;i<vec.size();i++){
            scriptl=scriptl+"if(account=='"+jsEscape(((Person)vec.get(i)).getAccount().trim())+"'){";
            scriptl=scriptl+"alert('account 名称与已有的重复,请重输.'); return false;}\n";
        }
        // The create form is rendered from no person (null); the update form passes the edited
        // person instead.
        request.setAttribute("html",UserXMLInfor.newInstance().toHTML(null));
        request.setAttribute("script",scriptl);
        // The account prefix of the logged-in user, built by UserTool.getPrefixAccount from the
        // leading two-character groups of the account.
        request.setAttribute("prefix",UserTool.getPrefixAccount(EAPConfigHelper.getUserInfo(request)));
        request.setAttribute("roles",UserTool.getRoles(EAPConfigHelper.getUserInfo(request)));
        return mapping.findForward("create");
    }
    
    /**
     * <p>保存创建用户的功能</p>
     * 1、获取调用机构接口方法createPsn所需要的参数
     *  <p>1.1、account:账号</p>
     *  <p>1.2、password:密码</p>
     *  <p>1.4、fullname:全称</p>
     *  <p>1.4、description:描述</p>
     *  <p>1.5、extend:扩展字段内容</p>
     * 2、获取用户角色参数roles
     * 3、调调用LogicMethod中Insert方法保存用户数据
     */
    public ActionForward createSubmit(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        String account=request.getParameter("org_account");
        String password=request.getParameter("org_password");
        String fullname=request.getParameter("org_fullname");
        String description=request.getParameter("org_description");
        
        // Each extension field name is read from the request parameter "org_" plus that name, so
        // an absent parameter stores a null value under its name.
        String[] extendsInfo=UserXMLInfor.newInstance().getExtendsName();
        HashMap map=new HashMap();
        for(int i=0;i<extendsInfo.length;i++){
            map.put(extendsInfo[i],request.getParameter("org_"+extendsInfo[i]));
        }
        
        // roles is null when no role box was sent; Insert then assigns no roles.
        String[] roles=request.getParameterValues("field_roles");
        
        String no=request.getParameter("pageNo");
        
        // A failed insert only changes the message; the list page is still rebuilt and shown.
        try{
            LogicMethod.Insert(account,password,fullname,description,map,roles);
            request.setAttribute("message","增加成功.");
        }catch(Exception e){
            e.printStackTrace();
            request.setAttribute("message","增加失败.");
        }
        // pageNo is parsed outside the try, so a missing or non-numeric value propagates out of
        // this method. After a submit, pos is always 0.
        setPersonsofPage(request,Integer.parseInt(no),0);
        return mapping.findForward("begin");
    }
    
    /**
     * 更新用户信息页面
     *
     */
    public ActionForward updatePerson(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        // The "name" parameter carries the value handed to getPsnByID, not an account string.
        String account=request.getParameter("name");
        
        Org org=OrgFactory.getOrgFactory().getOrg();
        String scriptl="";
        Vector vec=UserTool.getPersonsByUser(EAPConfigHelper.getUserInfo(request));
        for(int i=0;i<vec.size();i++){
            // The edited person's own account is skipped, so saving without changing the account
            // does not trigger the duplicate alert.
            if(!org.getPsnByID(account).getAccount().trim().equals(((Person)vec.get(i)).getAccount().trim())){
                scriptl=scriptl+"if(account=='"+jsEscape(((Person)vec.get(i)).getAccount().trim())+"'){";
                scriptl=scriptl+"alert('account 名称与已有的重复,请重输.'); return false;}\n";
            }
        }
        
        request.setAttribute("person",org.getPsnByID(account));
        request.setAttribute("script",scriptl);
        request.setAttribute("prefix",UserTool.getPrefixAccount(EAPConfigHelper.getUserInfo(request)));
        request.setAttribute("html",UserXMLInfor.newInstance().toHTML(org.getPsnByID(account)));
        request.setAttribute("roles",UserTool.getRoles(EAPConfigHelper.getUserInfo(request)));        
        
        return mapping.findForward("update");
    }

    /**
     * 保存修改用户信息 
     * 1、获取修改用户id号和信息（根据固定字段获取信息、根据扩展字段获取信息）
     */
    public ActionForward updateSubmit(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        
        // org_account_id selects the person to change; the other fields and the extension map
        // overwrite that person's current values.
        String id=request.getParameter("org_account_id");
        String account=request.getParameter("org_account");
        String password=request.getParameter("org_password");
        String fullname=request.getParameter("org_fullname");
        String description=request.getParameter("org_description");
        
        String[] extendsInfo=UserXMLInfor.newInstance().getExtendsName();
        HashMap map=new HashMap();
        for(int i=0;i<extendsInfo.length;i++){
            map.put(extendsInfo[i],request.getParameter("org_"+extendsInfo[i]));
        }
        
        String[] roles=request.getParameterValues("field_roles");
        
        try{
            LogicMethod.update(id,account,password,fullname,description,map,roles);
            request.setAttribute("message","修改成功.");
        }catch(Exception e){
            e.printStackTrace();
            request.setAttribute("message","修改失败.");
        }
        // begin reads pageNo and recordNo from this same request. The list therefore returns to
        // the page named in the form, or to page 1 when pageNo is absent.
        return begin(mapping,form,request,response);
    }
    
    /**
     * <p>保存删除用户信息 </p>
     * 1、从页面参数中获取需要需要删除的用户id（account）
     * 2、从页面参数里边获取当前页面号（no）
     * 3、调用LogicMethod中的delete方法完成删除 
     * 4、删除成功后，设置请求结果信息提示。（setAttribute("message", "删除成功.")
     * 5、调用setPersonsofPage方法
     */
    public ActionForward deletePerson(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        // 1、从页面参数中获取需要需要删除的用户id（account）
        String account=request.getParameter("org_account");
        // 2、从页面参数里边获取当前页面号（no）
        String no=request.getParameter("pageNo");
        
        // Whatever the outcome, setPersonsofPage clamps the page number. For example, with 21
        // users, deleting the only entry on page 3 leaves 20 users and 2 pages, so page 2 is
        // shown.
        try{
            // 3、调用LogicMethod中的delete方法完成删除 
            LogicMethod.delete(account);
            // 4、删除成功后，设置请求结果信息提示。（setAttribute("message", "删除成功.")
            request.setAttribute("message","删除成功.");
        }catch(Exception e){
            e.printStackTrace();
            request.setAttribute("message","删除失败.");
        }
        // 5、调用setPersonsofPage方法
        setPersonsofPage(request,Integer.parseInt(no),0);
        return mapping.findForward("begin");
    }
    
    /**
     * <p>设置显示当前页面的用户数量 </p>
     * 1、调用UserTool.getPersonsByUser(Person person)方法获取用户所在用户组的所有用户
     * 2、计算出当前List中人员的总页数
     * 3、对当前页数的参数进行检测判断
     *   <p>3.1、i 传递的第几页的参数小于1的话，则页数还是为1</p>
     *   <p>3.2、i 传递的第几页的参数大于当前页的总页数，则显示最后一页的内容</p>
     * 4、利用i和pageSize的参数，确定List中记录显示的范围
     * 5、取出当前页的记录集合，放到tPersons变量中
     * 6、设置当前页号、总页数、删除位置和当前页的用户
     * @param i 当前显示第几页
     * @param pos 删除的用户的界面上的相对位置
     */
    private void setPersonsofPage(HttpServletRequest request,int i,int pos) throws Exception{
        // 1、调用UserTool.getPersonsByUser(Person person)方法获取用户所在用户组的所有用户
        Vector v=UserTool.getPersonsByUser(EAPConfigHelper.getUserInfo(request));
        // 2、计算出当前List中人员的总页数
        int size=v.isEmpty()?1:(v.size()%this.pageSize!=0?(v.size()/this.pageSize+1):(v.size()/this.pageSize));
        // 3、对当前页数的参数进行检测判断
        if(i>size){
            // 3.2、 i 传递的第几页的参数大于当前页的总页数，则显示最后一页的内容
            i=size;
        }else if(i<1){
            // 3.1、i 传递的第几页的参数小于1的话，则页数还是为1
            i=1;
        }
        // 4、利用i和pageSize的参数，确定List中记录显示的范围
        int startPos=(i-1)*this.pageSize;
        // endPos is capped at the list size. With 23 users on page 3, startPos is 20 and endPos is
        // min(30, 23) = 23, so three users are shown. An empty list gives 1 page with startPos and
        // endPos both 0, an empty slice.
        int endPos=(i*this.pageSize>v.size()?v.size():i*this.pageSize);
        
        // 5、取出当前页的记录集合，放到tPersons变量中
        Vector temp=new Vector();
        // Only the slice for the current page is copied into the new Vector handed to the view.
        for(int j=startPos;j<endPos;j++){
            temp.add(v.get(j));
        }
        // 6、设置当前页号、总页数、删除位置和当前页的用户
        request.setAttribute("page",String.valueOf(i));
        // The page number and page count are stored as strings, not Integers.
        request.setAttribute("allpages",String.valueOf(size));
        // pos is passed through unchanged: the parsed recordNo when begin is reached with a
        // pageNo, otherwise 0.
        request.setAttribute("pos",String.valueOf(pos));
        request.setAttribute("tPersons",temp);
    }
    
    private static String jsEscape(String s){
        StringBuffer sb=new StringBuffer();
        for(int k=0;k<s.length();k++){
            char c=s.charAt(k);
            if((c>='a'&&c<='z')||(c>='A'&&c<='Z')||(c>='0'&&c<='9')){
                sb.append(c);
            }else{
                String h=Integer.toHexString(c);
                // The zeros pad the hex to four digits: "27" takes "00". A char never exceeds
                // 0xffff, so h is never longer than four characters and the substring cannot fail.
                sb.append("\\u").append("0000".substring(h.length())).append(h);
            }
        }
        return sb.toString();
    }
}
