<%@ page contentType="text/html; charset=UTF-8" %>
<html><body>
<h3>Upload</h3>
<form action="upSample1.do" method="post" enctype="multipart/form-data">
size limit <input name="select1" value="1048576"/> <input type="file" name="file1"/> <input type="submit" value="Upload"/>
</form>
<form action="upSample3.do" method="post" enctype="multipart/form-data">
allowed types <input type="checkbox" name="myCheckBox" value="txt"/>txt <input type="checkbox" name="myCheckBox" value="jpg"/>jpg
<input type="file" name="file1"/> <input type="submit" value="Upload"/>
</form>
<form action="upSample4.do" method="post" enctype="multipart/form-data">
name <input name="name"/> <input type="file" name="file1"/> <input type="submit" value="Upload"/>
</form>
<form action="upToDBSample7.do" method="post" enctype="multipart/form-data">
to the database <input type="file" name="file1"/> <input type="submit" value="Upload"/>
</form>
<a href="downSample6.do">example.xls</a> <a href="downFromDBSample8.do">from the database</a>
</body></html>
