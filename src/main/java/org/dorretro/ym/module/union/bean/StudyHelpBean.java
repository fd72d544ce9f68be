package org.dorretro.ym.module.union.bean;

/** The answer the union screens read as StudyHelpBean: the same list of applications as UnionMyHelp. */
public class StudyHelpBean extends UnionMyHelp {
}
