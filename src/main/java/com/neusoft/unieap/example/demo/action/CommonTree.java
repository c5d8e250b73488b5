/*
 * Builds a fixed demo movie tree in begin and puts it in the session twice, as two ITree objects
 * under the keys "eap" and "ssss" that are given the same root node; each tree gets its own expand
 * and select calls. modifyTree later takes the session key from the treeFlag parameter, finds a
 * node by the select parameter and changes its id, name, tooltip or value, answering with plain
 * text "OK" or "非法ID".
 */
package com.neusoft.unieap.example.demo.action;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.taglib.commontree.tree.impl.Tree;
import com.neusoft.unieap.taglib.commontree.tree.impl.TreeNode;
import com.neusoft.unieap.taglib.commontree.tree.itf.ITree;
import com.neusoft.unieap.taglib.commontree.tree.itf.ITreeNode;
import com.neusoft.unieap.util.RequestUtil;
import com.neusoft.unieap.util.ResponseUtil;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CommonTree extends EAPDispatchAction {
    public CommonTree() {
    }

    /**
     * Both trees are rebuilt and replace the session's earlier ones on every call, so edits made
     * through modifyTree last only until begin runs again.
     */
    public ActionForward begin(ActionMapping mapping, ActionForm form,
        HttpServletRequest request, HttpServletResponse response) {

        // getSession() creates a session if none exists, so the trees always have one to be stored
        // in.
        HttpSession session = request.getSession();

        ITree tree = new Tree();

        ITreeNode movies = new TreeNode("moviesId", "Movies", "movies");

        ITreeNode thrillers = new TreeNode("thrillersId", "Thrillers", "thrillers");
        thrillers.setValue("thrillers");
        thrillers.setToolTip("thrillersTip");

        ITreeNode thrillersNew = new TreeNode("newThrillId", "New Thrillers", "newThrill");
        thrillersNew.setValue("thrillersNew");
        thrillersNew.setToolTip("thrillersNewTip");

        ITreeNode thrillersOld = new TreeNode("oldThrillId", "Old Thrillers", "oldThrill");
        thrillersOld.setValue("thrillersOld");

        ITreeNode fantasy = new TreeNode("fantasyId", "Fantasy", "fantasy");

        ITreeNode comedy = new TreeNode("comedyId", "Comedies", "comedies");

        ITreeNode cartoons = new TreeNode("cartoonsId", "Cartoons", "cartoons");

        ITreeNode comedySub = new TreeNode("comedySubId", "Comedy Sub", "comedies");

        ITreeNode comedySubSub = new TreeNode("comedySubSubId", "Comedy Sub Sub", "comedies");

        ITreeNode basicInstinct = new TreeNode("basicInstinctId", "Basic Instinct", "thriller");

        ITreeNode theFirm = new TreeNode("theFirmId", "The Firm", "thriller");

        ITreeNode lordOfTheRings = new TreeNode("lordOfTheRingsId", "Lord of The Rings", "fantasy");

        ITreeNode dumbNDumber = new TreeNode("dumbNDumberId", "Dumb'n Dumber", "comedy");

        ITreeNode lionKing = new TreeNode("lionKingId", "Lion King", "cartoon");

        ITreeNode snowWhite = new TreeNode("snowWhiteId", "Snow White", "cartoon");

        movies.setToolTip("aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");

        movies.addChild(thrillers);
        movies.addChild(fantasy);
        movies.addChild(comedy);
        movies.addChild(cartoons);
        thrillers.addChild(thrillersNew);
        thrillers.addChild(thrillersOld);
        thrillersNew.addChild(theFirm);
        thrillersOld.addChild(basicInstinct);
        fantasy.addChild(lordOfTheRings);

        cartoons.addChild(lionKing);
        cartoons.setToolTip("单字电风发发");

        cartoons.addChild(snowWhite);
        comedy.addChild(dumbNDumber);
        comedy.setToolTip("测试是混合情况：aa的78（%深刻大力士府库……67我&*^&*%*)");
        comedy.addChild(comedySub);
        comedy.setToolTip("aaa");

        comedySub.addChild(comedySubSub);

        ITreeNode check1 = new TreeNode("check1", "check1", "check1");
        ITreeNode check2 = new TreeNode("check2", "check2", "check2");
        ITreeNode check3 = new TreeNode("check3", "check3", "check3");
        ITreeNode check4 = new TreeNode("check4", "check4", "check4");
        ITreeNode check5 = new TreeNode("check5", "check5", "check5");
        ITreeNode check6 = new TreeNode("check6", "check6", "check6");
        ITreeNode check7 = new TreeNode("check7", "check7", "check7");
        ITreeNode check8 = new TreeNode("check8", "check8", "check8");
        ITreeNode check9 = new TreeNode("check9", "check9", "check9");
        ITreeNode check0 = new TreeNode("check0", "check0", "check0");

        // Nesting reaches nine levels at check5: movies, thrillers, thrillersNew, theFirm, check1,
        // check2, check3, check4, check5.
        theFirm.addChild(check1);
        check1.addChild(check2);
        check1.addChild(check6);
        check1.addChild(check7);
        check2.addChild(check3);
        check3.addChild(check4);
        check4.addChild(check5);
        check4.addChild(check8);
        check4.addChild(check9);
        check4.addChild(check0);
        tree.setRoot(movies);

        // 设置展开默认结点和标记某些结点
        tree.expand(fantasy.getId());
        tree.expand(thrillersNew.getId());
        // select is called for three nodes on different branches of this tree.
        tree.select(theFirm.getId());
        tree.select(check6.getId());
        tree.select(basicInstinct.getId());
        // setObject attaches a plain string to thrillers in addition to its value and tooltip.
        thrillers.setObject("Attached Object");
        session.setAttribute("eap", tree);
        // test second instance
        ITree tree2 = new Tree();
        // tree2 is given the same movies root object, but only its own two select calls and no
        // expand calls.
        tree2.setRoot(movies);
        tree2.select(theFirm.getId());
        tree2.select(check9.getId());

        session.setAttribute("ssss", tree2);

        return mapping.findForward("eaptreeexample");

    }

    /**
     * 修改Tree节点属性
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     */
    public ActionForward modifyTree(ActionMapping mapping, ActionForm form,
        HttpServletRequest request, HttpServletResponse response) {
        RequestUtil requestUtil = new RequestUtil(request);
        ResponseUtil responseUtil = new ResponseUtil(response);
        // select names the node to change; treeFlag is the session key, such as "eap" or "ssss"
        // from begin.
        String selectID = requestUtil.getParameter("select");
        String treeFlag = requestUtil.getParameter("treeFlag");
        // A missing attribute gives null here and ends in the "非法ID" branch; an attribute that is
        // not a Tree throws ClassCastException.
        Tree tree = (Tree)request.getSession().getAttribute(treeFlag);
        ITreeNode node = tree == null ? null : tree.findNode(selectID);
        // Both a missing tree and an unknown id end here: the error text is written and null is
        // returned, so Struts forwards nowhere and the written text is the whole reply.
        if (node == null) {
            try {
                response.getWriter().write("非法ID");
            }
            catch (IOException e1) {
                LogFactory.getLog(SystemConfig.logCatagroy).error("", e1);
            }
            return null;
        }
        // The id check runs before any other field is touched, so a rejected id leaves the node
        // unchanged.
        if (requestUtil.getParameter("treeid") != null) {
            String id = requestUtil.getParameter("treeid");
            // A new id is refused only when another node already has it: renaming check1 to check2
            // fails because check2 exists, while keeping check1 as check1 passes.
            if (!id.equals(selectID) && tree.findNode(id) != null) {

                try {
                    response.getWriter().write("非法ID");
                }
                catch (IOException e1) {
                    LogFactory.getLog(SystemConfig.logCatagroy).error("", e1);
                }
                return null;
            }
            else {
                node.setId(id);
            }
        }
        // Each remaining field changes only when its parameter is present; an absent one leaves
        // the old value.
        if (requestUtil.getParameter("treename") != null) {
            String name = requestUtil.getParameter("treename");
            node.setName(name);
        }
        if (requestUtil.getParameter("treetooltip") != null) {
            String tooltip = requestUtil.getParameter("treetooltip");
            node.setToolTip(tooltip);
        }
        if (requestUtil.getParameter("nodeValue") != null) {
            String value = requestUtil.getParameter("nodeValue");
            node.setValue(value);
        }
        // OK is written after all changes are applied.
        try {
            response.getWriter().write("OK");
        }
        catch (IOException e) {
            LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
        }
        return mapping.findForward(null);
    }

}
