package com.e.GreatMatka

import androidx.appcompat.app.AppCompatActivity

// Screens that this code starts but whose content it does not hold: each opens, empty, under the
// label the manifest gives it.
class AddFunds : AppCompatActivity()
class login : AppCompatActivity()
class Wallet : AppCompatActivity()
class WinningHistory : AppCompatActivity()
class Profile : AppCompatActivity()
class contactus : AppCompatActivity()
class Gamerates : AppCompatActivity()
class changepasswordinapp : AppCompatActivity()
class howtoplay : AppCompatActivity()
class Bidhistory : AppCompatActivity()
class Games : AppCompatActivity()
class starlinegames : AppCompatActivity()
class Jactpot : AppCompatActivity()
class bankdetails : AppCompatActivity()
class Paytm : AppCompatActivity()
class Phonepe : AppCompatActivity()
class gpay : AppCompatActivity()
class Withdrawmethods : AppCompatActivity()
class SecurityPin : AppCompatActivity()
