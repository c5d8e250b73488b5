/*
 * Struts action behind the delegation pages: it opens the administrator and business delegation
 * screens and answers AJAX calls that create, update, remove and read delegated roles. Each
 * handler that answers data writes straight to the response, either as "&"-joined text or as a
 * JSON object with a "datalist" array, and returns a null forward. The service fields are fetched
 * from the context when the action is built and are shared by every handler. add, update and
 * remove consult mayActFor before changing a role, and getSingle resolves menu titles through
 * getRepository.
 */
package com.neusoft.unieap.service.orgnization.action;

import com.neusoft.unieap.comp.menu.MenuComponent;
import com.neusoft.unieap.comp.menu.MenuRepository;
import com.neusoft.unieap.config.EAPApplicationConfig;
import com.neusoft.unieap.config.EAPConfigHelper;
import com.neusoft.unieap.config.OrgnizationConfig;
import com.neusoft.unieap.config.ServletConfig;
import com.neusoft.unieap.service.orgnization.model.DelegatedRole;
import com.neusoft.unieap.service.orgnization.model.Dimension;
import com.neusoft.unieap.service.orgnization.model.User;
import com.neusoft.unieap.service.orgnization.model.UserInUnit;
import com.neusoft.unieap.service.orgnization.service.IAuthorityService;
import com.neusoft.unieap.service.orgnization.service.IDimensionService;
import com.neusoft.unieap.service.orgnization.service.IRoleService;
import com.neusoft.unieap.service.orgnization.service.IUserService;
import com.neusoft.unieap.service.security.SecurityFactory;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handlers keep the Struts action signature; a null return tells Struts to render nothing further,
 * so the body written by the handler is the whole reply.
 */
public class DelegateAction extends BaseAction
{
    /**
     * <p>
     * description : 初始化角色服务对象。
     */
    private IRoleService roleService = (IRoleService) this.getCtx().getBean(
            "roleService");

    /**
     * <p>
     * description :初始化用户服务对象
     */
    private IUserService userService = (IUserService) this.getCtx().getBean(
            "userService");

    /**
     * <p>
     * description :初始化授权服务对象
     */
    private IAuthorityService authorityService = (IAuthorityService) this
            .getCtx().getBean("authorityService");

    /**
     * Used only by getSingle, to turn a role's dimension id into its name.
     */
    private IDimensionService dimensionService= (IDimensionService) this.getCtx()
    .getBean("dimensionService");
    
    /**
     * <p>
     * description :打开权限委派页面
     * @return ActionForward 页面跳转信息
     */
    public ActionForward beginAdministratorDelegate( ActionMapping mapping,
            ActionForm form, HttpServletRequest request,
            HttpServletResponse response ) throws Exception
    {
       
        // With the organization feature switched off, both page openers send the user to the
        // "error" forward.
        if( !OrgnizationConfig.isEnabled )
            return mapping.findForward( "error" );
        //查询是否处于超级管理员模式
        boolean isSuperMode = OrgnizationConfig.SUPERADMINISTRATOR_MODE;
        // Looks up the login user's role ids of type "administrativeRole"; any match is enough to
        // open the page.
        String[] roleIDs = SecurityFactory.getInstance().getAuthorityManager()
                .getRoleIDsByLoginUser(
                        new String[] { "administrativeRole" } );
        // The nested ifs reject only when both tests fail. For example, no administrative roles
        // with super-administrator mode on still reaches "admin_delegate", while no roles with the
        // mode off gives "error".
        if( roleIDs == null || roleIDs.length == 0 )
            if( !isSuperMode )
                return mapping.findForward( "error" );
        return mapping.findForward( "admin_delegate" );
    }

    /**
     * <p>
     * description : 打开业务委派页面。
     */
    public ActionForward beginBusinessDelegate( ActionMapping mapping,
            ActionForm form, HttpServletRequest request,
            HttpServletResponse response ) throws Exception
    {
        // Unlike the administrator page, no role check is made here; only the feature switch gates
        // the business page.
        if( !OrgnizationConfig.isEnabled )
            return mapping.findForward( "error" );
        return mapping.findForward( "business_delegate" );
    }
    
    /**
     * <p>
     * description :判断是否支持维度
     */
    public ActionForward isDimensionConstraint( ActionMapping mapping,
            ActionForm form, HttpServletRequest request,
            HttpServletResponse response ) throws Exception
    {
        // The client reads a bare "yes" or "no" body, taken from the dimension-support setting.
        String flag;
        if(OrgnizationConfig.DIMENSION_SUPPORT){
            flag = "yes";
        }else{
            flag = "no";
        }
        // A write failure is only printed, so the caller then sees an empty body.
        try
        {
            response.getWriter().write( flag );
        }catch( IOException e ){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * <p>
     * description : 增加委派角色。
     */
    public ActionForward add( ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response )
            throws Exception
    {
        // logonId is the trustor. When the login user may not act for that trustor, the method
        // returns before writing anything, so the client gets an empty reply.
        String deleId = request.getParameter( "logonId" );
        if( !mayActFor( deleId ) )
            return null;
        String beDeleId = request.getParameter( "beDeleUserField" );
        String deleName = request.getParameter( "deleName" );
        String beginTime = request.getParameter( "beginTime" );
        String endTime = request.getParameter( "endTime" );
        String deleDesc = request.getParameter( "deleDesc" );
        String menuHidden = request.getParameter( "menuHidden" );
        String dimensionConstraint = request.getParameter( "sureID" );
       
        // Both dates must follow yyyy-MM-dd. Text that does not parse throws a ParseException out
        // of the method, because it is declared to throw Exception.
        SimpleDateFormat df =  new SimpleDateFormat("yyyy-MM-dd");
        Date d_startTime = null;
        Date d_endTime = null;
        // A missing or blank date stays null and is passed to the service as null.
        if(beginTime != null && !beginTime.equals( "" ))
             d_startTime = df.parse( beginTime );
        if(endTime!=null &&!endTime.equals( "" ))
            d_endTime = df.parse( endTime );
        
        // menuHidden holds the chosen resource ids, comma-separated. "a,b" gives {"a","b"}, and an
        // empty string gives a single empty element.
        String[] resourceIDs = menuHidden.split( "," );
        String delid = "";
        // The id returned by the service is sent back as the last field, so the client can address
        // the new role.
        delid = this.roleService.saveDelegatedRole( deleName, deleDesc, deleId,
                beDeleId,d_startTime,d_endTime,dimensionConstraint,resourceIDs );
        //转化相应ID对应name
        User trustor = this.userService.getUserByID( deleId );
        // Trustor and trustee are looked up by id only to put their full names in the reply.
        User trustee = this.userService.getUserByID( beDeleId );
        String trustorName = trustor.getFullName();
        String trusteeName = trustee.getFullName();
        // The reply is trustorName&trusteeName&name&begin&end&desc&id. The date and text fields
        // echo the raw request values, so a missing parameter appears as the text "null".
        StringBuffer result = new StringBuffer( String.valueOf( trustorName ) ).append( "&" ).append( trusteeName )
                .append("&").append( deleName ).append( "&" ).append( beginTime ).append("&")
                .append( endTime ).append( "&" ).append( deleDesc ).append("&").append( delid );
       
        response.getWriter().write( String.valueOf( result ) );
        return null;
    }

    /**
     * <p>
     * description : 修改委派对象。
     */
    public ActionForward update( ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response )
            throws Exception
    {
        // deleid is the id of the delegated role being changed.
        String roleID = request.getParameter( "deleid" );
        String name = request.getParameter( "deleName" );
        String description = request.getParameter( "deleDesc" );
        String trustorID = request.getParameter( "logonId" );
        String trusteeID = request.getParameter( "beDeleUserField" );
        String beginTime = request.getParameter( "beginTime" );
        String endTime = request.getParameter( "endTime" );
        String dimensionConstraint = request.getParameter( "sureID" );
        String menuHidden = request.getParameter( "menuHidden" );
        // The trustor's name is echoed from the request, not looked up, so the client must send
        // it.
        String trustorName = request.getParameter( "trustorName" );
        // The stored role is loaded before the check so that both trustors must pass mayActFor:
        // the one submitted and the one already on the role. This stops a role being moved away
        // from a trustor the user may not act for. When no role is found, only the submitted
        // trustor is checked.
        DelegatedRole deleRole = this.roleService.getDelegatedRoleByRoleID( roleID );
        if( !mayActFor( trustorID ) || ( deleRole != null && !mayActFor( deleRole.getTrustor().getId() ) ) )
            return null;
        
        // Same yyyy-MM-dd parsing as add; a blank or missing date becomes null.
        SimpleDateFormat df =  new SimpleDateFormat("yyyy-MM-dd");
        Date availableTimeBegin = null;
        Date availableTimeEnd = null; 
        if( beginTime != null && !beginTime.equals( "" ) )
            availableTimeBegin = df.parse( beginTime );
        if( endTime != null && !endTime.equals( "" ) )
            availableTimeEnd = df.parse( endTime );
        
        String[] resourceIDs = menuHidden.split( "," );
        // The client may send the literal text "null" or an empty string for "no dimension"; both
        // are stored as null.
        if (dimensionConstraint.equals("null") || dimensionConstraint.equals(""))
        {
            dimensionConstraint = null;
        }
        this.roleService.updateDelegatedRole( roleID, name, description,
                trustorID, trusteeID, availableTimeBegin, availableTimeEnd,
                dimensionConstraint ,resourceIDs);
        
        // Only the trustee name is looked up; the trustor name comes from the request.
        String trusteeName = this.userService.getUserByID( trusteeID )
                .getFullName();
        // Same layout as the reply of add, so the client can handle both the same way:
        // trustor&trustee&name&begin&end&desc&roleID.
        StringBuffer result = new StringBuffer( String.valueOf( trustorName ) ).append("&").append( trusteeName ).append( "&" )
                .append( name ).append( "&" ).append( beginTime ).append( "&" ).append( endTime )
                .append( "&" ).append( description ).append("&").append( roleID );
        
        try
        {
            response.getWriter().write( String.valueOf( result ) );
        }catch( IOException e ){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * <p>
     * description : 删除委派对象。
     */
    public ActionForward remove( ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response )
    {
        // deleid may list several role ids separated by commas, such as "r1,r2".
        String deleid = request.getParameter( "deleid" );
        
        try
        {
            String[] deleids = deleid.split( "," );
            for( int i = 0; i < deleids.length; i++ )
            {
                DelegatedRole deleRole = this.roleService.getDelegatedRoleByRoleID( deleids[ i ] );
                // A role whose trustor the user may not act for is skipped silently while the rest
                // are still removed. An id with no stored role is still passed to
                // removeDelegatedRole.
                if( deleRole != null && !mayActFor( deleRole.getTrustor().getId() ) )
                    continue;
                this.roleService.removeDelegatedRole( deleids[ i ] );
            }
        }catch( Exception e ){
            e.printStackTrace();
        }
       
        return null;
    }

    /**
     * <p>
     * description : 缺省委派人.
     */
    public ActionForward getLogonUser( ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response )
    {
        // Supplies the default trustor as fullName&id for the login user; when no matching user
        // exists the body stays empty.
        String account = SecurityFactory.getInstance().getSecurityUser()
                .getUsername();
        User user = this.userService.getUserByAccount( account );
        if( user == null )
            return null;
        String name = user.getFullName();
        String id = user.getId();
        StringBuffer result = new StringBuffer( String.valueOf( name ) ).append( "&" ).append( id );
        try
        {
            response.getWriter().write( String.valueOf( result ) );
        }catch( IOException e ){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * <p>
     * description : 获取单个详细信息。
     */
    public ActionForward getSingle( ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response )
    {
        // Returns every field the edit form needs for one delegated role as a single "&"-joined
        // string.
        String id=request.getParameter( "deleid" );
        DelegatedRole deleRole = this.roleService.getDelegatedRoleByRoleID( id );
        // An unknown id leaves the body empty.
        if( deleRole == null )
            return null;
        String name = deleRole.getName();
        String deleId = deleRole.getTrustor().getId();
        // beDeleName holds the trustee's id, not a name; the trustee's full name is sent
        // separately as adName.
        String beDeleName = deleRole.getTrustee().getId();
        String adName = deleRole.getTrustee().getFullName();
        Date beginTime = null;
        if( deleRole.getTimeConstraint().getAvailableTimeBegin() != null ){
            beginTime = deleRole.getTimeConstraint().getAvailableTimeBegin();
        }
        Date endTime = null;
        if( deleRole.getTimeConstraint().getAvailableTimeEnd() != null ){
            endTime = deleRole.getTimeConstraint().getAvailableTimeEnd();
        }
        String deleDesc = deleRole.getDescription();
        
        Dimension dimension = deleRole.getDimension();
        //维度约束id
        String dimensionConstraint = "";
        //维度约束名称
        String dimensionConstraintName = "";
        // Only a dimension with an id is resolved to a name. Otherwise both values are null, and
        // StringBuffer.append writes them as the text "null" in the reply.
        if(dimension != null && dimension.getId()!= null){
            dimensionConstraint = dimension.getId();
            //获取维度约束名称
            dimensionConstraintName = this.dimensionService.
                    getDimensionByID( dimensionConstraint ).getName();
        }else{
            dimensionConstraint = null;
            dimensionConstraintName = null;
        }
        // Missing dates become empty strings here, not "null", unlike the dimension fields.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String s_beginTime = "";
        String s_endTime = "";
        if(beginTime != null)
            s_beginTime = df.format(beginTime);
        if(endTime != null)
            s_endTime = df.format(endTime);
        
        // Reads the menu resource ids granted to this delegated role as "available" under the
        // given dimension; a null dimension is passed through as is.
        String[] reID = this.authorityService
                .getResourceIDs( id, "delegate",
                        "menu",
                        "available", dimensionConstraint);
        //单项资源拼出ID
        StringBuffer resourceIDs=new StringBuffer();
        //单项资源拼出Name
        StringBuffer resourceNames=new StringBuffer();
        // Each id is appName:menuId. Ids are joined with commas, and each menu title is looked up
        // and joined the same way in the same order, so the two lists line up position by
        // position.
        if(reID.length > 0)
        {
            MenuRepository mr = null;
            String compare = "";
            for(int i=0;i<reID.length;i++)
            {
                resourceIDs.append(reID[i]).append( ',');
               
                // 资源ID格式为 应用名:菜单ID
                String local[]= reID[i].split( ":" );
                // The repository is fetched only when the application part differs from the
                // previous id's. For {"app1:m1","app1:m2","app2:m3"}, that means two lookups, one
                // for app1 and one for app2.
                if( !local[ 0 ].equals(compare )){
                    mr = this.getRepository(local[0]);
                    // An application without configuration aborts the whole reply, so nothing is
                    // written.
                    if(mr == null)
                        return null;
                }
                MenuComponent mc = mr.getMenuFromAll(local[1]);
                String menuName = mc.getTitle();
                compare = local[0];
                resourceNames.append(menuName).append( "," );

            }
            
            // Drops the trailing comma. This is only reached when at least one id was appended, so
            // the buffers are never empty here.
            resourceIDs.deleteCharAt( resourceIDs.length() - 1 ) ;
            resourceNames.deleteCharAt( resourceNames.length() - 1 ) ;
        }else{
            // Appending "" changes nothing; both fields simply stay empty.
            resourceIDs.append( "" );
            resourceNames.append( "" );
        }
        String deleName = deleRole.getTrustor().getFullName();
        // There are twelve fields in this order:
        // name&trustorFullName&trusteeId&begin&end&desc&dimensionId&resourceIDs&resourceNames&trustorId&trusteeFullName&dimensionName.
        // The client splits on "&", so the order must not change.
        StringBuffer result = new StringBuffer( String.valueOf( name ) ).append( "&" ).append( deleName ).append( "&" )
                .append( beDeleName ).append( "&" ).append( s_beginTime ).append( "&" )
                .append( s_endTime ).append( "&" ).append( deleDesc ).append( "&" )
                .append( dimensionConstraint ).append( "&" ).append(resourceIDs).append( "&" )
                .append(   resourceNames ).append( "&" ).append( deleId )
                .append( "&" ).append( adName ).append( "&" )
                .append( dimensionConstraintName );
        try
        {
            response.getWriter().write( String.valueOf( result ) );
        }catch( IOException e ){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * <p>
     * description :获取某登陆用户所有的权限委派信息
     * 根据当前登陆用户的权限判断返回信息，如果是普通的系统管理员
     * 只能取到所负责的部门的权限信息，如果是超级管理员，则可以取到系统中
     * 所有的权限信息。
     */
    public ActionForward getAllInfoByAdminRole( ActionMapping mapping,
            ActionForm form, HttpServletRequest request,
            HttpServletResponse response ) throws Exception
    {
        // Chooses which delegated roles the login user may see, then sends them as JSON.
        List list;
        //判断是否是统管员
        if( !OrgnizationConfig.SUPERADMINISTRATOR_MODE )
        {
            //获取角色ID
            String[] adminRoles = SecurityFactory.getInstance()
                    .getAuthorityManager().getRoleIDsByLoginUser(
                            new String[] {
                                    "administrativeRole",
                                    "station" } );
            if( adminRoles.length < 1 )
                return null;
            
            boolean flag = false;//默认不是
            // The wider query adds business roles. Any role whose id equals "adminRole" (ignoring
            // case) unlocks every delegated role. Otherwise only roles tied to the first
            // administrative or station role are listed, and any others the user holds are
            // ignored.
            String[] roleIDs = SecurityFactory.getInstance()
                    .getAuthorityManager().getRoleIDsByLoginUser(
                            new String[] {
                                    "administrativeRole",
                                    "station",
                                    "businessRole" } );
            for( int i = 0; i < roleIDs.length; i++ ){
                if( roleIDs[ i ].equalsIgnoreCase( "adminRole" ) ){
                    flag = true;
                    break;
                }
            }
            if( flag == false ){
                list = this.roleService.getDelegatedRolesByAdministrativeRoleID(adminRoles[0] ); 
            }else{
                list = this.roleService.getAllDelegatedRoles(); 
            }
        }else{
            //超级管理员则获取所有的委派信息
            list =this.roleService.getAllDelegatedRoles(); 
        }
        // An empty list writes nothing rather than an empty datalist, so the client must treat an
        // empty body as "no rows".
        if( list.size() == 0 )
            return null;
        JSONArray array = new JSONArray();// 用来存放所有角色信息
        JSONObject resp = new JSONObject();
       
        SimpleDateFormat df =  new SimpleDateFormat("yyyy-MM-dd");
        // Each role becomes an object with id, name, desc, Trusteename, Trustorname, begintime and
        // endtime. A missing date is sent as "" and a present one as yyyy-MM-dd.
        for( int i = 0; i < list.size(); i++ )
        {
            JSONObject j = new JSONObject();
            DelegatedRole dele = ( DelegatedRole ) list.get( i );
            // A failure while filling one entry is printed, and the partly filled object is still
            // added, so the row count always matches the list.
            try
            {
                j.put( "id", dele.getId() );
                j.put( "name", dele.getName() );
                j.put( "desc", dele.getDescription() );
                j.put( "Trusteename", dele.getTrustee().getFullName() );
                j.put( "Trustorname", dele.getTrustor().getFullName() );
                if( dele.getTimeConstraint().getAvailableTimeBegin() == null ){
                    j.put( "begintime", "" );
                }else{
                    Date start = dele.getTimeConstraint().getAvailableTimeBegin();
                    String startTime = df.format(start);
                    j.put( "begintime", startTime );
                }
                if( dele.getTimeConstraint().getAvailableTimeEnd() == null ){
                    j.put( "endtime", "" );
                }else{
                    Date end = dele.getTimeConstraint().getAvailableTimeEnd();
                    String endTime = df.format(end);
                    j.put( "endtime", endTime );
                }
            }catch( JSONException e ){
                e.printStackTrace();
            }catch( Exception e ){
                e.printStackTrace();
            }
            array.put( j );
        }
        try
        {
            resp.put( "datalist", array );
        }catch( JSONException e ){
            e.printStackTrace();
        }catch( Exception e ){
            e.printStackTrace();
        }
        try
        {
            // toString(5) pretty-prints the JSON with an indent of five spaces.
            response.getWriter().write( resp.toString( 5 ) );
        }catch( IOException e ){
            e.printStackTrace();
        }catch( JSONException e ){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * <p>
     * description :刷新自己当前所有的权限委派信息
     * 返回当前登陆用户作为委派人的所有委派信息。
     */
    public ActionForward getAllInfoByBusRole( ActionMapping mapping,
            ActionForm form, HttpServletRequest request,
            HttpServletResponse response ) throws Exception
    {
        // Lists only the roles in which the login user is the trustor. An unknown user or an empty
        // list leaves the body empty.
        String account = SecurityFactory.getInstance().getSecurityUser()
                .getUsername();
        User user = this.userService.getUserByAccount( account );
        if(user == null) return null;
        String trustorID = user.getId();
        List list = this.roleService.getDelegatedRolesByTrustorID( trustorID );
        if( list.size() == 0 )
            return null;

        JSONArray array = new JSONArray();// 用来存放所有角色信息
        JSONObject resp = new JSONObject();
        
        SimpleDateFormat df =  new SimpleDateFormat("yyyy-MM-dd");
        // Builds the same JSON shape as getAllInfoByAdminRole, so the same client table can show
        // either list.
        for( int i = 0; i < list.size(); i++ ){
            JSONObject j = new JSONObject();
            DelegatedRole dele = ( DelegatedRole ) list.get( i );
            try
            {
                j.put( "id", dele.getId() );
                j.put( "name", dele.getName() );
                j.put( "desc", dele.getDescription() );
                j.put( "Trusteename", dele.getTrustee().getFullName() );
                j.put( "Trustorname", dele.getTrustor().getFullName() );
                
                if( dele.getTimeConstraint().getAvailableTimeBegin() == null ){
                    j.put( "begintime", "" );
                }else{
                    Date start = dele.getTimeConstraint().getAvailableTimeBegin();
                    String startTime = df.format(start);
                    j.put( "begintime", startTime );
                }
                if( dele.getTimeConstraint().getAvailableTimeEnd() == null ){
                    j.put( "endtime", "" );
                }else{
                    Date end = dele.getTimeConstraint().getAvailableTimeEnd();
                    String endTime = df.format(end);
                    j.put( "endtime", endTime );
                }
            }catch( JSONException e ){
                e.printStackTrace();
            }catch( Exception e ){
                e.printStackTrace();
            }
            array.put( j );
        }
        try
        {
            resp.put( "datalist", array );
        }catch( JSONException e ){
            e.printStackTrace();
        }catch( Exception e ){
            e.printStackTrace();
        }
        try
        {
            response.getWriter().write( resp.toString( 5 ) );
        }catch( IOException e ){
            e.printStackTrace();
        }catch( JSONException e ){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * <p>
     * description :获取当前用户所有的可委派人
     */
    public ActionForward getUsers( ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response )
            throws Exception
    {
        // Offers as possible trustees every user who shares a unit with the login user.
        String account = SecurityFactory.getInstance().getSecurityUser()
                .getUsername();
        User user = this.userService.getUserByAccount( account,false,
                false,false,true );
        if(user == null)
            return null;
        // Collects the unit ids from the user's unit memberships. The array is sized from the set,
        // so every slot is filled.
        Set units = user.getUserInUnits();
        int length = units.size();
        Iterator itor = units.iterator();
        String[] unitIDs = new String[length];
        int i = 0;
        while( itor.hasNext() )
        {
            unitIDs[ i++ ] = ( ( UserInUnit ) itor.next() ).getId().getUnitId();
        }
        // Fetches users of those units with blank text filters.
        List users = this.userService.getUsers( unitIDs, "", "", "", "", -1, -1 );
        // i is reset and reused as the index over the returned users.
        i = 0;
        if( users == null )
        {
            return null;
        }
        if( users.size() == 0 ){
            return null;
        }
        JSONArray array = new JSONArray();// 用来存放所有用户信息
        JSONObject resp = new JSONObject();
        while( i < users.size() )
        {
            JSONObject j = new JSONObject();
            User u = ( User ) users.get( i++ );
            try
            {
                // The key beDeleUserField matches the parameter add and update read for the
                // trustee id.
                j.put( "beDeleUserField", u.getId() );
                j.put( "fullName", u.getFullName() );
            }catch( JSONException e ){
                e.printStackTrace();
            }catch( Exception e ){
                e.printStackTrace();
            }
            array.put( j );
        }
        try
        {
            resp.put( "datalist", array );
        }catch( JSONException e ){
            e.printStackTrace();
        }catch( Exception e ){
            e.printStackTrace();
        }
        try
        {
            response.getWriter().write( resp.toString( 5 ) );
        }catch( IOException e ){
            e.printStackTrace();
        }catch( JSONException e ){
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * <p>
     * description : 当前登陆用户是否可以代表指定委派人操作。
     */
    private boolean mayActFor( String trustorID ) throws Exception
    {
        // With no security user at all, every trustor is allowed.
        if( SecurityFactory.getInstance().getSecurityUser() == null )
            return true;
        String account = SecurityFactory.getInstance().getSecurityUser()
                .getUsername();
        User user = this.userService.getUserByAccount( account );
        // The checks are tried in order: acting for oneself, then super-administrator mode, then
        // holding any administrative role. For example, a user whose id differs from trustorID,
        // with the mode off and no administrative role, gets false.
        if( user != null && user.getId() != null && user.getId().equals( trustorID ) )
            return true;
        if( OrgnizationConfig.SUPERADMINISTRATOR_MODE )
            return true;
        String[] roleIDs = SecurityFactory.getInstance().getAuthorityManager()
                .getRoleIDsByLoginUser(
                        new String[] { "administrativeRole" } );
        return roleIDs != null && roleIDs.length > 0;
    }

    /**
     * <p>
     * description : 获取所选应用的菜单资源库。
     * @param appname 应用名称
     */
    private MenuRepository getRepository(String appname)
    {
        // The application config is looked up by context path "/" plus the name, so "app1" becomes
        // "/app1". A missing config yields null, which getSingle treats as a reason to abort.
        EAPApplicationConfig config = EAPConfigHelper.getApplicationConfig(
                ServletConfig.servlet.getServletContext(), 
                new StringBuffer( "/" ).append( appname ).toString());
        
        if(config == null) return null;
        
        return config.menuRepository;
    }
}
