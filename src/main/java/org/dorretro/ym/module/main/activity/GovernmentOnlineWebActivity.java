package org.dorretro.ym.module.main.activity;

/**
 * 政务网上办事大厅 / 惠民服务: the page of the "url" extra under the "title" extra, whose back goes back through the
 * pages opened in it first.
 */
public class GovernmentOnlineWebActivity extends GoBackWebviewActivity {
}
