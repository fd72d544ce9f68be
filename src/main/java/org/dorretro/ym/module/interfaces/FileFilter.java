/*
 * Filename filter that accepts entries in a directory whose names end in .doc, .docx, .xls, .xlsx
 * or .pdf. Matching is case-sensitive, so ".PDF" is rejected.
 */
package org.dorretro.ym.module.interfaces;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 类描述::查找文件
 */
public class FileFilter implements FilenameFilter
{

	@Override
	public boolean accept(File dir, String filename)
	{
		// 所在目录有效且为文档文件（.doc/.docx/.xlsx/.xls/.pdf）
		return (dir.isDirectory() && (filename.endsWith(".doc") || filename.endsWith(".docx") || filename.endsWith(".xlsx") || filename.endsWith(".xls") || filename.endsWith(".pdf")));
	}

}
