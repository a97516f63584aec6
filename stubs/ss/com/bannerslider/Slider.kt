// Stand-in for the banner slider library's Slider view, which no registry here serves.
// MainActivity only declares a field of this type; nothing creates or shows one.
package ss.com.bannerslider

class Slider
