package cn.melvirio.supin.dialog;

/** 省市区滚轮对话框（只作字段类型，从未创建） */
public class AreaWheelDialog {
}
